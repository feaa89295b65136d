/*
 * Turns a received content payload into the matching Content model, chosen by its type string, and
 * turns a Content's user points back into a gamification payload for sending. fromPayload switches
 * on the type. COURSE, GROUP, TASK, NOTIFICATION and PERIODICAL keep the payload's own order and
 * hand their child payloads, together with the same OrderWrap, to
 * UserContentResponsePayload.toObjectList. PDF, TEXT, LINK and UNKNOWN instead take their order
 * from the wrap's counter. Because one OrderWrap travels through the conversion, a leaf's order
 * depends on how many counted items came before it, so payloads must be converted in their
 * intended sequence.
 */
package br.com.draroren.banca.initializer.sync.payload.converter;

import br.com.draroren.banca.initializer.content.ContentTaskPeriodical;
import br.com.draroren.banca.initializer.sync.payload.receive.UserContentResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.send.GamificationPayload;
import br.com.draroren.banca.initializer.sync.payload.send.UserGamificationPayload;
import br.com.draroren.contentpdf.ContentPDF;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.content.base.values.TARGET_TYPE;
import com.draroren.contentlink.model.ContentLink;
import com.draroren.contenttext.model.ContentText;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds static conversion methods only; nothing is kept between calls except the OrderWrap a
 * caller passes in.
 */
public class ContentConverter {

    /**
     * The cast to T is unchecked, so the caller's expected type must fit the branch the type
     * string selects, or the call site fails with a ClassCastException. wrap is dereferenced for
     * PDF, TEXT, LINK and UNKNOWN, and for any mandatory payload outside TASK, GROUP and COURSE,
     * so it must not be null there.
     */
    public static <T extends Content> T fromPayload(UserContentResponsePayload payload, OrderWrap wrap) {
        // A null payload yields null without touching the counter.
        if (payload == null)
            return null;
        // getType() must not be null, since equals is called on it directly. Only mandatory items
        // outside TASK, GROUP and COURSE are counted, so NOTIFICATION and PERIODICAL bump the
        // counter even though their order comes from the payload, and a mandatory unrecognized
        // type bumps it before returning null. The increment runs before the switch, so from a
        // fresh wrap the leaves mandatory, optional, mandatory get orders 1, 1, 2.
        if (!(payload.getType().equals("TASK") || payload.getType().equals("GROUP") ||
              payload.getType().equals("COURSE"))) {
            if (payload.isMandatory()) {
                wrap.value++;
            }
        }
        // Type names match exactly and case-sensitively; any string not listed falls through to
        // the final null return.
        switch (payload.getType()) {
            case "COURSE":
            case "GROUP":
                // COURSE and GROUP both become a ContentGroup, and only the stored type string
                // tells them apart. The last-update string is turned into a long through
                // DateUtils.
                return (T) new ContentGroup(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                payload.getOrder(), 
                                                payload.getProgress(), payload.getContentPoints(),
                                                payload.getUserPoints(), payload.getPrerequisitesList(),
                                                UserContentResponsePayload.toObjectList(payload.getContentResponsePayloads(), wrap),
                                                payload.isMandatory(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            // The status int is used directly as an index into CONTENT_STATUS.values, so it must
            // lie from zero up to the number of statuses minus one, or an
            // ArrayIndexOutOfBoundsException is thrown. The expiration, creation and assignment
            // strings are parsed into dates by DateUtils.
            case "TASK":
                return (T) new ContentTask(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                payload.getOrder(), payload.getProgress(), payload.getContentPoints(),
                                                payload.getUserPoints(), payload.getPrerequisitesList(),
                                                UserContentResponsePayload.toObjectList(payload.getContentResponsePayloads(), wrap),
                                                payload.getSectionList(),
                                                CONTENT_STATUS.values[payload.getStatus()],
                                                DateUtils.getDateFromString(payload.getExpiration()),
                                                DateUtils.getDateFromString(payload.getCreatedAt()),
                                                DateUtils.getDateFromString(payload.getAssignDate()),
                                                payload.getIdTaskReference(), payload.isMandatory(),
                                                payload.getCategoryList(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            // PDF receives wrap.value as its order in place of payload.getOrder(). It stores what
            // FileModel.getFileNameFromUrl derives from the file URL rather than the URL itself.
            case "PDF":
                return (T) new ContentPDF(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                wrap.value, payload.getProgress(), payload.getContentPoints(), payload.getUserPoints(),
                                                payload.getPrerequisitesList(), FileModel.getFileNameFromUrl(payload.getFile()),
                                                payload.getSlideTime(), payload.isMandatory(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            // NOTIFICATION builds a ContentTask with exactly the same arguments as TASK, so only
            // the type string separates them. Unlike TASK, it has already passed through the
            // mandatory counter above.
            case "NOTIFICATION":
                return (T) new ContentTask(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                payload.getOrder(), payload.getProgress(), payload.getContentPoints(),
                                                payload.getUserPoints(), payload.getPrerequisitesList(),
                                                UserContentResponsePayload.toObjectList(payload.getContentResponsePayloads(), wrap),
                                                payload.getSectionList(),
                                                CONTENT_STATUS.values[payload.getStatus()],
                                                DateUtils.getDateFromString(payload.getExpiration()),
                                                DateUtils.getDateFromString(payload.getCreatedAt()),
                                                DateUtils.getDateFromString(payload.getAssignDate()),
                                                payload.getIdTaskReference(), payload.isMandatory(),
                                                payload.getCategoryList(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            // PERIODICAL takes the task arguments plus the brand and builds a
            // ContentTaskPeriodical.
            case "PERIODICAL":
                return (T) new ContentTaskPeriodical(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                payload.getOrder(), payload.getProgress(), payload.getContentPoints(),
                                                payload.getUserPoints(), payload.getPrerequisitesList(),
                                                UserContentResponsePayload.toObjectList(payload.getContentResponsePayloads(), wrap),
                                                payload.getSectionList(),
                                                CONTENT_STATUS.values[payload.getStatus()],
                                                DateUtils.getDateFromString(payload.getExpiration()),
                                                DateUtils.getDateFromString(payload.getCreatedAt()),
                                                DateUtils.getDateFromString(payload.getAssignDate()),
                                                payload.getIdTaskReference(), payload.isMandatory(),
                                                payload.getCategoryList(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()),
                                                payload.getBrand());
            // TEXT, like PDF, LINK and UNKNOWN, takes its order from the shared counter and passes
            // no children on.
            case "TEXT":
                return (T) new ContentText(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                wrap.value, payload.getProgress(), payload.getContentPoints(), payload.getUserPoints(),
                                                payload.getPrerequisitesList(), payload.isMandatory(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            case "LINK":
                // Without a target payload the link keeps UNKNOWN as its target type and a null
                // destination. Otherwise the target's type string is mapped through
                // TARGET_TYPE.getEnum.
                TARGET_TYPE targetType = TARGET_TYPE.UNKNOWN;
                String targetContent = null;
                if (payload.getTargetPayload() != null) {
                    targetType = TARGET_TYPE.getEnum(payload.getTargetPayload().getType());
                    targetContent = payload.getTargetPayload().getDestination();
                }
                return (T) new ContentLink(payload.getId(), payload.getType(),
                                                payload.getName(), payload.getImage(),
                                                wrap.value, payload.getProgress(),
                                                payload.getContentPoints(), payload.getUserPoints(),
                                                payload.getPrerequisitesList(), targetType, targetContent,
                                                payload.isMandatory(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
            // Only the literal type "UNKNOWN" builds a plain Content; other unlisted types never
            // get here and return null instead.
            case "UNKNOWN":
                return (T) new Content(payload.getId(), payload.getType(), payload.getName(), payload.getImage(),
                                                wrap.value, payload.getProgress(),
                                                payload.getContentPoints(), payload.getUserPoints(),
                                                payload.getPrerequisitesList(), payload.isMandatory(), payload.getConsumablePortion(),
                                                payload.getConsumablePortionType(), payload.getDescription(),
                                                payload.getCheckpoint(), DateUtils.getLongFromDateString(payload.getLastUpdate()));
        }
        // Reached for any unrecognized type string, so callers must handle a null result.
        return null;
    }

    /**
     * Builds one UserGamificationPayload per UserPoints entry, in list order. Each copies the type
     * id and points and uses the points type's enum name() as its string, so getType() must be
     * non-null for every entry.
     */
    public static GamificationPayload toGamification(Content content) {
        // Null content, a null points list and an empty points list all give null rather than a
        // payload with an empty list.
        if ((content != null) && (content.getUserPointsList() != null) &&
            !content.getUserPointsList().isEmpty()) {
            List<UserGamificationPayload> payloads = new ArrayList<>();
            for (UserPoints userPoints : content.getUserPointsList()) {
                payloads.add(new UserGamificationPayload(userPoints.getTypeId(),
                                userPoints.getPoints(), userPoints.getType().name()));
            }

            return new GamificationPayload(payloads);
        }
        return null;
    }
}
