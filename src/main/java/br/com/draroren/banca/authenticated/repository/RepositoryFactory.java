/*
 * Hands out one repository per feature area: shop, contact, push and voucher.
 */
package br.com.draroren.banca.authenticated.repository;

public interface RepositoryFactory {
    ShopRepository forShop();

    ContactUsRepository forContactUs();

    PushRepository forPush();

    VoucherRepository forVoucher();
}
