package com.draroren.content.base.repository;

public interface RepositoryFactory {

    BaseRepository forBase();
}
