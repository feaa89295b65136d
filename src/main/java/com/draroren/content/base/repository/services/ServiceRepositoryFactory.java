package com.draroren.content.base.repository.services;

import com.draroren.content.base.repository.BaseRepository;
import com.draroren.content.base.repository.RepositoryFactory;

public class ServiceRepositoryFactory implements RepositoryFactory {

    @Override
    public BaseRepository forBase() {
        return new ServiceBaseRepository();
    }
}
