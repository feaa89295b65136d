package com.draroren.content.base.repository;

import com.draroren.content.base.repository.services.ServiceRepositoryFactory;

public class Repository {

    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }
}
