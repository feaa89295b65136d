/*
 * Supplies the network-backed implementation of each repository interface. Every call builds a new
 * instance; the repositories it creates keep no fields, so nothing is shared between callers and
 * the methods can be called in any order.
 */
package br.com.draroren.banca.authenticated.repository.services;

import br.com.draroren.banca.authenticated.repository.ContactUsRepository;
import br.com.draroren.banca.authenticated.repository.PushRepository;
import br.com.draroren.banca.authenticated.repository.RepositoryFactory;
import br.com.draroren.banca.authenticated.repository.ShopRepository;
import br.com.draroren.banca.authenticated.repository.VoucherRepository;

/**
 * Each forX method returns a fresh object rather than a cached one, so callers never share a
 * repository instance.
 */
public class ServiceRepositoryFactory implements RepositoryFactory {

    @Override
    public ShopRepository forShop() {
        return new ServiceShopRepository();
    }

    @Override
    public PushRepository forPush() {
        return new ServicePushRepository();
    }

    @Override
    public VoucherRepository forVoucher() {
        return new ServiceVoucherRepository();
    }

    @Override
    public ContactUsRepository forContactUs() {
        return new ServiceContactUsRepository();
    }
}
