/*
 * Maps a server reply holding a last-update timestamp and a nested context block, read through
 * Gson annotations, into a SystemContext. toObject first runs the inherited isOk() check and
 * returns null when the reply's result flag is false. Otherwise it builds a Flavor from the
 * company block when there is one. It then passes each list from the context block to
 * SystemContext, or null for every list when the block is absent. Any exception raised while
 * building is printed and turned into a null result.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.initializer.sync.Company;
import br.com.draroren.banca.initializer.sync.SystemContext;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.flavor.model.Flavor;

public class SystemContextResponsePayload extends BaseResponsePayload<SystemContext> {

    @SerializedName("lastUpdate")
    private final long lastUpdate;

    @SerializedName("context")
    private final ContextResponsePayload contextResponsePayload;

    public SystemContextResponsePayload(boolean result, String code, String message, long lastUpdate, ContextResponsePayload contextResponsePayload) {
        super(result, code, message);
        this.lastUpdate = lastUpdate;
        this.contextResponsePayload = contextResponsePayload;
    }

    @Override
    public SystemContext toObject(String... params) throws ServicesErrorException {

        // Runs before the try block, so anything it throws reaches the caller instead of being
        // caught and turned into null below.
        isOk();

        try {
            // A false result flag gives null rather than an exception, the same value the catch
            // block returns on failure.
            if (!isResult()) {
                return null;
            }


            Flavor flavor = null;
            // Flavor stays null unless both the context block and its company are present.
            if (contextResponsePayload != null && contextResponsePayload.getCompany() != null) {
                Company company = contextResponsePayload.getCompany();
                flavor = new Flavor(
                        company.getName(), company.getPrimaryColor(), company.getSecondaryColor(), company.getTertiaryColor(),
                        company.getAssetsFile(), company.getTermsOfUse(), company.getHelp(), company.getPrivacyPolicy(), company.getEmail(), company.getContactInfo(), company.getLogoutDays(),
                        company.getFaq(), company.getNavBgColor(), company.getNavTintColor());
            }

            // getUser receives params[0] and params[1], so callers must pass at least two params
            // when a context block exists. With fewer, the index error is caught below and null is
            // returned.
            SystemContext context = new SystemContext(
                    lastUpdate,
                    flavor,
                    (contextResponsePayload != null ? contextResponsePayload.getSectionList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getUser(params[0], params[1]) : null),
                    (contextResponsePayload != null ? contextResponsePayload.getContentList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getLevelList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getCategoryList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getFeaturedList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getInAppItemList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getBrandList() : null),
                    (contextResponsePayload != null ? contextResponsePayload.getFavoriteList() : null)
            );

            return context;

        } catch (Exception e) {
            // Any failure, including one from getUser or the Flavor constructor, ends here, so a
            // null result cannot be told apart from a false result flag.
            e.printStackTrace();
            return null;
        }
    }
}
