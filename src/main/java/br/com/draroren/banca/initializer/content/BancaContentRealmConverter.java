/*
 * Converts content model objects to and from BancaContentRealm records in both directions. toRealm
 * flattens any Content subtype into one record, storing class-specific fields and enum values as
 * ordinals, and it recurses into group children through toRealmList. fromRealm rebuilds a concrete
 * Content subclass chosen by the record's type string, and it recurses through fromRealmList.
 * Integer lists are stored as RealmLists of IntRealm wrappers and unwrapped back into ArrayLists.
 * The synced flag links both sides: toRealm marks every record it writes as synced, and
 * fromRealmList can drop synced records so that only unsynced ones are returned.
 */
package br.com.draroren.banca.initializer.content;

import br.com.draroren.contentpdf.ContentPDF;

import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.content.base.values.TARGET_TYPE;
import com.draroren.contentlink.model.ContentLink;
import com.draroren.contentnotification.model.ContentNotification;
import com.draroren.contenttext.model.ContentText;
import com.draroren.contextcontents.model.converter.ContentPointsRealmConverter;
import com.draroren.contextcontents.model.converter.UserPointsRealmConverter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static conversion methods and no fields, so calls share no state and can run in any
 * order.
 */
public class BancaContentRealmConverter {
    /**
     * Builds a new record from content by copying the common fields first; the instanceof chain
     * below then adds the fields of the most specific type. A null content throws
     * NullPointerException at the first getter.
     */
    public static BancaContentRealm toRealm(Content content) {
        BancaContentRealm bancaContentRealm = new BancaContentRealm();
        bancaContentRealm.setId(content.getId());
        bancaContentRealm.setName(content.getName());
        bancaContentRealm.setType(content.getType());
        bancaContentRealm.setImage(content.getImage());
        bancaContentRealm.setProgress(content.getProgress());
        bancaContentRealm.setOrder(content.getOrder());
        // Set to true for every record built here, so fromRealmList(list, false) skips these
        // records unless the flag is changed afterwards.
        bancaContentRealm.setSynced(true);
        bancaContentRealm.setContentPointsList(ContentPointsRealmConverter.toRealmListContentPoints(content.getContentPointsList()));
        bancaContentRealm.setUserPointsList(UserPointsRealmConverter.toRealmListUserPoints(content.getUserPointsList()));
        bancaContentRealm.setMandatory(content.isMandatory());
        bancaContentRealm.setConsumablePortion(content.getConsumablePortion());
        bancaContentRealm.setConsumablePortionType(content.getConsumablePortionType());
        bancaContentRealm.setDescription(content.getDescription());
        bancaContentRealm.setCheckpoint(content.getCheckpoint());
        bancaContentRealm.setLastUpdate(content.getLastUpdate());
        // Each prerequisite id is wrapped in its own IntRealm in the original order. A null list
        // leaves the record's prerequisites unset rather than setting an empty list.
        if(content.getPrerequisitesList() != null){
            RealmList<IntRealm> prerequisiteList = new RealmList<>();
            for (Integer i:content.getPrerequisitesList()) {
                prerequisiteList.add(new IntRealm(i));
            }
            bancaContentRealm.setPrerequisites(prerequisiteList);
        }
        // Group-derived types also carry their children, converted recursively. A course holding
        // groups of PDFs is therefore stored as nested records in one call.
        if(content instanceof ContentGroup){
            ContentGroup contentGroup = (ContentGroup) content;
            bancaContentRealm.setContentList(BancaContentRealmConverter.toRealmList(contentGroup.getContentList()));

            // Task fields are read only inside the group branch, so they are stored only for
            // objects that are both a ContentGroup and a ContentTask.
            if(content instanceof ContentTask){
                ContentTask contentTask = (ContentTask) content;
                // The status is stored as its ordinal, and fromRealm reads it back by position in
                // CONTENT_STATUS.values. The stored ints therefore depend on the order of the
                // enum's constants.
                bancaContentRealm.setStatus(contentTask.getStatus().ordinal());
                bancaContentRealm.setExpirationDate(contentTask.getExpirationDate());
                bancaContentRealm.setCreatedAt(contentTask.getCreatedAt());
                bancaContentRealm.setAssignDate(contentTask.getAssignDate());
                // Section and category ids are wrapped the same way as prerequisites, and a null
                // list leaves the field unset.
                if(contentTask.getSectionList() != null){
                    RealmList<IntRealm> sectionList = new RealmList<>();
                    for (Integer i:contentTask.getSectionList()) {
                        sectionList.add(new IntRealm(i));
                    }
                    bancaContentRealm.setSectionList(sectionList);
                }
                if(contentTask.getCategoryList() != null){
                    RealmList<IntRealm> categoryList = new RealmList<>();
                    for (Integer i:contentTask.getCategoryList()) {
                        categoryList.add(new IntRealm(i));
                    }
                    bancaContentRealm.setCategoryList(categoryList);
                }
                bancaContentRealm.setTaskId(contentTask.getTaskId());
            }

            // ContentTaskPeriodical extends ContentTask, so it passes through the task block above
            // as well and adds only its brand here.
            if(content instanceof ContentTaskPeriodical){
                bancaContentRealm.setBrand(((ContentTaskPeriodical) content).getBrand());
            }
        } else if (content instanceof ContentDownloadable) {
            // Only content that is not a ContentGroup reaches this chain. The branches exclude
            // each other, so the first matching type wins. Downloadable content keeps its file
            // name, and a PDF also keeps its slide time.
            bancaContentRealm.setFilename(((ContentDownloadable) content).getFilename());
            if (content instanceof ContentPDF) bancaContentRealm.setSlideTime(((ContentPDF) content).getSlideTime());
        } else if(content instanceof ContentText){
            // Overwrites the description already copied from the common getter with the value that
            // ContentText returns.
            bancaContentRealm.setDescription(((ContentText) content).getDescription());
        } else if(content instanceof ContentLink){
            // The link target type is stored as an ordinal, and fromRealm turns it back into an
            // enum by indexing TARGET_TYPE.values.
            bancaContentRealm.setTargetType(((ContentLink) content).getTargetType().ordinal());
            bancaContentRealm.setDestination(((ContentLink) content).getDestination());
        }
        return bancaContentRealm;
    }

    /**
     * Same as fromRealm(record, true), so user points are converted with the synced argument set
     * to true.
     */
    public static <T extends Content> T fromRealm(BancaContentRealm realmObject) {
        return fromRealm(realmObject, true);
    }

    /**
     * Rebuilds the Content subclass that matches the stored type string. T is not checked, so the
     * caller's expected type must match the class the switch builds, or a ClassCastException is
     * thrown where the result is assigned. getSynced reaches only this record's user points
     * conversion, because child lists are always converted through the one-argument fromRealmList,
     * which passes true. Returns null for a null record or for a type string that no case lists.
     */
    public static <T extends Content> T fromRealm(BancaContentRealm realmObject, boolean getSynced) {
        if (realmObject == null) {
            return null;
        }

        // Stays null when the record has no prerequisite list, so the rebuilt content gets null
        // rather than an empty list.
        List<Integer> prerequisitesList = null;
        // Unwraps each IntRealm back to its int value, keeping the stored order.
        if(realmObject.getPrerequisites() != null){
            prerequisitesList = new ArrayList<>();
            for(int i = 0 ; i < realmObject.getPrerequisites().size();i++){
                prerequisitesList.add(realmObject.getPrerequisites().get(i).getValue());
            }
        }

        // A null stored type makes this String switch throw NullPointerException. The case labels
        // must equal the type strings that toRealm copies unchanged from content.getType(). For
        // example, a record with type "PERIODICAL" comes back as a ContentTaskPeriodical that
        // carries its brand.
        switch (realmObject.getType()) {
            // COURSE and GROUP share one branch, and both become a ContentGroup whose type field
            // keeps the stored string.
            case "COURSE":
            case "GROUP":
                ContentGroup contentGroup = new ContentGroup(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        BancaContentRealmConverter.fromRealmList(realmObject.getContentList()),
                        realmObject.isMandatory(),
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T) contentGroup;
            case "PDF":
                // PDF records come back as a ContentPDF with file name and slide time; this branch
                // reads no child list.
                return (T)new ContentPDF(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        realmObject.getFilename(),
                        realmObject.getSlideTime(),
                        realmObject.isMandatory(),
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
            case "TASK":
                // Section and category lists are unwrapped like prerequisites and stay null when
                // absent. The PERIODICAL and NOTIFICATION branches repeat the same steps.
                List<Integer> sectionList = null;
                if(realmObject.getSectionList() != null){
                    sectionList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getSectionList().size();i++){
                        sectionList.add(realmObject.getSectionList().get(i).getValue());
                    }
                }

                List<Integer> categoryList = null;
                if(realmObject.getCategoryList() != null){
                    categoryList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getCategoryList().size();i++){
                        categoryList.add(realmObject.getCategoryList().get(i).getValue());
                    }
                }

                // The stored status int indexes CONTENT_STATUS.values directly. A value outside
                // that array's range throws ArrayIndexOutOfBoundsException instead of returning
                // null.
                ContentTask contentTask =  new ContentTask(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        BancaContentRealmConverter.fromRealmList(realmObject.getContentList()),
                        sectionList,
                        CONTENT_STATUS.values[realmObject.getStatus()],
                        realmObject.getExpirationDate(),
                        realmObject.getCreatedAt(),
                        realmObject.getAssignDate(),
                        realmObject.getTaskId(),
                        realmObject.isMandatory(),
                        categoryList,
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T)contentTask;
            case "PERIODICAL":
                // Same unwrapping as in the TASK branch. The locals need separate names because
                // all cases of a switch share one scope.
                List<Integer> sectionPeriodicaList = null;
                if(realmObject.getSectionList() != null){
                    sectionPeriodicaList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getSectionList().size();i++){
                        sectionPeriodicaList.add(realmObject.getSectionList().get(i).getValue());
                    }
                }

                List<Integer> categoryPeriodicaList = null;
                if(realmObject.getCategoryList() != null){
                    categoryPeriodicaList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getCategoryList().size();i++){
                        categoryPeriodicaList.add(realmObject.getCategoryList().get(i).getValue());
                    }
                }

                // Differs from the TASK branch only in the class it builds and in the trailing
                // brand argument.
                ContentTaskPeriodical contentTaskPeriodical =  new ContentTaskPeriodical(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        BancaContentRealmConverter.fromRealmList(realmObject.getContentList()),
                        sectionPeriodicaList,
                        CONTENT_STATUS.values[realmObject.getStatus()],
                        realmObject.getExpirationDate(),
                        realmObject.getCreatedAt(),
                        realmObject.getAssignDate(),
                        realmObject.getTaskId(),
                        realmObject.isMandatory(),
                        categoryPeriodicaList,
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate(),
                        realmObject.getBrand());
                return (T)contentTaskPeriodical;
            case "NOTIFICATION":
                List<Integer> sectionNotificationList = null;
                if(realmObject.getSectionList() != null){
                    sectionNotificationList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getSectionList().size();i++){
                        sectionNotificationList.add(realmObject.getSectionList().get(i).getValue());
                    }
                }

                List<Integer> categoryNotificationList = null;
                if(realmObject.getCategoryList() != null){
                    categoryNotificationList = new ArrayList<>();
                    for(int i = 0 ; i < realmObject.getCategoryList().size();i++){
                        categoryNotificationList.add(realmObject.getCategoryList().get(i).getValue());
                    }
                }

                // NOTIFICATION takes the same arguments as TASK but builds a ContentNotification,
                // and it has no brand.
                ContentNotification contentNotification =  new ContentNotification(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        BancaContentRealmConverter.fromRealmList(realmObject.getContentList()),
                        sectionNotificationList,
                        CONTENT_STATUS.values[realmObject.getStatus()],
                        realmObject.getExpirationDate(),
                        realmObject.getCreatedAt(),
                        realmObject.getAssignDate(),
                        realmObject.getTaskId(),
                        realmObject.isMandatory(),
                        categoryNotificationList,
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T)contentNotification;
            case "TEXT":
                // Text content takes its description from the shared description column. For
                // ContentText, toRealm filled that column from ContentText's own getter.
                ContentText contentText =  new ContentText(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        realmObject.isMandatory(),
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T)contentText;
            case "LINK":
                // The target type is looked up by position in TARGET_TYPE.values in the same way
                // as status, and an out-of-range stored int fails in the same way.
                ContentLink contentLink =  new ContentLink(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        TARGET_TYPE.values[realmObject.getTargetType()],
                        realmObject.getDestination(),
                        realmObject.isMandatory(),
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T)contentLink;
            case "UNKNOWN":
                // UNKNOWN keeps only the common fields in a plain Content. Any other unlisted
                // string falls through to default and yields null.
                Content content =  new Content(realmObject.getId(),
                        realmObject.getType(),
                        realmObject.getName(),
                        realmObject.getImage(),
                        realmObject.getOrder(),
                        realmObject.getProgress(),
                        ContentPointsRealmConverter.fromRealmListContentPoints(realmObject.getContentPointsList()),
                        UserPointsRealmConverter.fromRealmListUserPoints(realmObject.getUserPointsList(), getSynced),
                        prerequisitesList,
                        realmObject.isMandatory(),
                        realmObject.getConsumablePortion(),
                        realmObject.getConsumablePortionType(),
                        realmObject.getDescription(),
                        realmObject.getCheckpoint(),
                        realmObject.getLastUpdate());
                return (T)content;

            default:
                return null;
        }
    }

    /**
     * Converts each element with toRealm in list order. A null list gives an empty RealmList
     * rather than null, so setContentList in toRealm receives a list from this method in every
     * case.
     */
    public static RealmList<BancaContentRealm> toRealmList(List<Content> contentList) {
        RealmList<BancaContentRealm> bancaContentRealms = new RealmList<>();
        if(contentList != null){
            for (Content content:contentList) {
                bancaContentRealms.add(BancaContentRealmConverter.toRealm(content));
            }
        }
        return bancaContentRealms;
    }

    /**
     * Converts every record, synced or not, and passes true on to fromRealm.
     */
    public static <T extends Content> List<T> fromRealmList(List<BancaContentRealm> contentRealmList) {
        return fromRealmList(contentRealmList, true);
    }

    /**
     * With includeSynced false, records marked synced are skipped and the rest are converted with
     * getSynced false. For example, three records of which two are synced give a one-element list.
     * With true, every record is converted. A null input gives an empty list. A null returned by
     * fromRealm for an unlisted type is still added as a null element.
     */
    public static <T extends Content> List<T> fromRealmList(List<BancaContentRealm> contentRealmList, boolean includeSynced) {
        List<T> contentList = new ArrayList<>();
        if(contentRealmList != null){
            for (BancaContentRealm bancaContenRealm:contentRealmList) {
                if(!includeSynced && bancaContenRealm.isSynced()){
                    continue;
                }
                contentList.add(BancaContentRealmConverter.fromRealm(bancaContenRealm, includeSynced));
            }
        }
        return contentList;
    }
}
