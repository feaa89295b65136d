/*
 * Maps content between the domain Content class hierarchy and a single flat ContentRealm record
 * that has setters for the fields of every content kind. toRealm copies the shared fields, picks
 * type-specific ones with instanceof checks and recurses through toRealmList for a group's
 * children. fromRealm goes the other way, switching on the stored type string, calling the
 * matching subclass constructor and recursing through fromRealmList. Points, user points and quiz
 * attempts use their own converters, enums are stored as ordinals, and the sync flag given on
 * reading is passed down to each nested list conversion.
 */
package com.draroren.contextcontents.model.converter;

import br.com.draroren.contentpdf.ContentPDF;

import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.content.base.values.TARGET_TYPE;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentevaluation.model.ContentEvaluation;
import com.draroren.contenthtml.model.ContentHTML;
import com.draroren.contentlink.model.ContentLink;
import com.draroren.contentnotification.model.ContentNotification;
import com.draroren.contentpoll.model.ContentPoll;
import com.draroren.contentppt.model.ContentPPT;
import com.draroren.contentquiz.model.ContentQuiz;
import com.draroren.contenttext.model.ContentText;
import com.draroren.contentvideo.ContentVideo;
import com.draroren.contextcontents.model.ContentRealm;
import com.draroren.epublib.ContentEpub;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ContentRealmConverter {

    /**
     * Copies the shared fields first, then at most one type-specific group of fields, and returns
     * a new unmanaged ContentRealm; content must be non-null or the first getter throws
     * NullPointerException.
     */
    public static ContentRealm toRealm(Content content) {
        ContentRealm contentRealm = new ContentRealm();
        contentRealm.setId(content.getId());
        contentRealm.setName(content.getName());
        contentRealm.setType(content.getType());
        contentRealm.setImage(content.getImage());
        contentRealm.setProgress(content.getProgress());
        contentRealm.setOrder(content.getOrder());
        // Every record written here is flagged synced, so a read with sync false skips it until
        // something else clears the flag.
        contentRealm.setSynced(true);

        // Converts point lists
        contentRealm.setContentPointsList(ContentPointsRealmConverter.toRealmListContentPoints(content.getContentPointsList()));
        contentRealm.setUserPointsList(UserPointsRealmConverter.toRealmListUserPoints(content.getUserPointsList()));

        contentRealm.setMandatory(content.isMandatory());


        // Sets Consumable Portion
        contentRealm.setConsumablePortion(content.getConsumablePortion());
        contentRealm.setConsumablePortionType(content.getConsumablePortionType());
        contentRealm.setDescription(content.getDescription());

        contentRealm.setCheckpoint(content.getCheckpoint());
        contentRealm.setLastUpdate(content.getLastUpdate());

        // Prerequisites are copied only when the list is non-null, each id wrapped in an IntRealm;
        // a null list leaves the stored field as the new record had it.
        if (content.getPrerequisitesList() != null) {
            RealmList<IntRealm> prerequisitesRealm = new RealmList<>();
            for (Integer prerequisiteId : content.getPrerequisitesList()) {
                prerequisitesRealm.add(new IntRealm(prerequisiteId));
            }
            contentRealm.setPrerequisites(prerequisitesRealm);
        }

        // Specific attributes
        if (content instanceof ContentGroup) {
            contentRealm.setContentList(toRealmList(((ContentGroup) content).getContentList()));
            // Task fields are reached only for objects that pass both the ContentGroup and the
            // ContentTask check.
            if (content instanceof ContentTask) {
                ContentTask contentTask = (ContentTask) content;
                // Status is stored as its ordinal and read back through CONTENT_STATUS.values, so
                // the enum's constant order must stay fixed; a null status throws
                // NullPointerException here.
                contentRealm.setStatus(contentTask.getStatus().ordinal());
                contentRealm.setExpirationDate(contentTask.getExpirationDate());
                contentRealm.setCreatedAt(contentTask.getCreatedAt());
                contentRealm.setAssignDate(contentTask.getAssignDate());

                // Section and category ids are wrapped the same way as prerequisites; a null list
                // leaves the stored field untouched.
                if (contentTask.getSectionList() != null) {
                    RealmList<IntRealm> sectionList = new RealmList<>();
                    for (Integer sectionId : contentTask.getSectionList()) {
                        sectionList.add(new IntRealm(sectionId));
                    }
                    contentRealm.setSectionList(sectionList);
                }

                if (contentTask.getCategoryList() != null) {
                    RealmList<IntRealm> categoryList = new RealmList<>();
                    for (Integer categoryId : contentTask.getCategoryList()) {
                        categoryList.add(new IntRealm(categoryId));
                    }
                    contentRealm.setCategoryList(categoryList);
                }

                contentRealm.setTaskId(contentTask.getTaskId());
            }
        } else if (content instanceof ContentDownloadable) {
            contentRealm.setFilename(((ContentDownloadable) content).getFilename());

            // check if dependency exist
            try {
                if (content instanceof ContentPPT) {
                    contentRealm.setSlideTime(((ContentPPT) content).getSlideTime());
                }
            } catch (NoClassDefFoundError e) {
                // ignore if dependency does not exist
            }
            // check if dependency exist
            try {
                if (content instanceof ContentQuiz) {
                    // Attempts go through ContentAttemptsRealmConverter, which flags each one
                    // synced; a null attempts list is stored as an empty RealmList.
                    contentRealm.setContentAttemptsList(ContentAttemptsRealmConverter.toRealmListContentAttempts(((ContentQuiz) content).getContentAttemptsList()));
                    contentRealm.setMaxAttempts(((ContentQuiz) content).getMaxAttempts());

                    // Evaluation fields are written only for objects that are also a ContentQuiz,
                    // because this check is nested inside that branch.
                    if (content instanceof ContentEvaluation) {
                        contentRealm.setMinScore(((ContentEvaluation) content).getMinScore());
                        contentRealm.setScoreMandatory(((ContentEvaluation) content).isScoreMandatory());
                    }
                }
            } catch (NoClassDefFoundError e) {
                // ignore if dependency does not exist
            }

            // check if dependency exist
            try {
                if (content instanceof ContentEpub) {
                    contentRealm.setSpineIndex(((ContentEpub) content).getSpineIndex());
                    contentRealm.setSpineProgress(((ContentEpub) content).getSpineProgress());
                }
            } catch (NoClassDefFoundError e) {
                // ignore if dependency does not exist
            }

            // check if dependency exist
            try {
                if (content instanceof ContentAudio) {
                    contentRealm.setShowSubtitle(((ContentAudio) content).isShowSubtitle());
                }
            } catch (NoClassDefFoundError e) {
                // ignore if dependency does not exist
            }
        } else if (content instanceof ContentText) {
            contentRealm.setDescription(content.getDescription());
        } else if (content instanceof ContentLink) {
            ContentLink contentLink = (ContentLink) content;
            // Stored as an ordinal and restored through TARGET_TYPE.values in fromRealm's LINK
            // case; a null target type throws NullPointerException here.
            contentRealm.setTargetType(contentLink.getTargetType().ordinal());
            contentRealm.setDestination(contentLink.getDestination());
        }

        return contentRealm;
    }


    /**
     * Same as fromRealm(contentRealm, true): nested lists keep every record whatever its synced
     * flag.
     */
    public static <T extends Content> T fromRealm(ContentRealm contentRealm) {
        return fromRealm(contentRealm, true);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Content> T fromRealm(ContentRealm contentRealm, boolean sync) {
        if (contentRealm == null)
            return null;
        // Prerequisites stay null when the stored list is null, so callers can tell an absent list
        // from an empty one.
        List<Integer> prerequisites = null;
        if (contentRealm.getPrerequisites() != null) {
            prerequisites = new ArrayList<>();
            for (int i = 0; i < contentRealm.getPrerequisites().size(); i++) {
                prerequisites.add(contentRealm.getPrerequisites().get(i).getValue());
            }
        }
        // Unlisted type strings fall to default and give null; a null type string throws
        // NullPointerException, as any Java switch on a null String does.
        switch (contentRealm.getType()) {
            case "VIDEO":
                return (T) new ContentVideo(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            // COURSE and GROUP both build a ContentGroup but keep the stored type string, so the
            // record converts back under the same name.
            case "COURSE":
            case "GROUP":
                // Children are rebuilt through fromRealmList with the same sync flag, so filtering
                // applies at each level of the tree.
                return (T) new ContentGroup(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, fromRealmList(contentRealm.getContentList(), sync), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "AUDIO":
                return (T) new ContentAudio(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate(), contentRealm.isShowSubtitle());
            case "EPUB":
                // EPUB also restores its reading position from spineIndex and spineProgress.
                return (T) new ContentEpub(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getSpineIndex(), contentRealm.getSpineProgress(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "PPT":
                return (T) new ContentPPT(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.getSlideTime(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(),contentRealm.getLastUpdate());
            case "HTML":
                return (T) new ContentHTML(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(),  contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "PDF":
                // PDF passes slideTime in the same argument position as PPT.
                return (T) new ContentPDF(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), contentRealm.getSlideTime(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "EVALUATION":
                // EVALUATION and POLL both restore attempts through ContentAttemptsRealmConverter
                // with the caller's sync flag; only EVALUATION also passes minScore and
                // scoreMandatory.
                return (T) new ContentEvaluation(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), ContentAttemptsRealmConverter.fromRealmListContentAttempts(contentRealm.getContentAttemptsList(), sync), contentRealm.getMaxAttempts(), contentRealm.getMinScore(), contentRealm.isScoreMandatory(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(),contentRealm.getLastUpdate());
            case "POLL":
                return (T) new ContentPoll(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.getFilename(), ContentAttemptsRealmConverter.fromRealmListContentAttempts(contentRealm.getContentAttemptsList(), sync), contentRealm.getMaxAttempts(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(),contentRealm.getLastUpdate());
            case "TASK":
                // Section and category ids are unwrapped from IntRealm into plain lists before the
                // task is built, with a null stored list staying null.
                List<Integer> sections = null;
                if (contentRealm.getSectionList() != null) {
                    sections = new ArrayList<>();
                    for (int i = 0; i < contentRealm.getSectionList().size(); i++) {
                        sections.add(contentRealm.getSectionList().get(i).getValue());
                    }
                }
                List<Integer> categories = null;
                if (contentRealm.getCategoryList() != null) {
                    categories = new ArrayList<>();
                    for (int i = 0; i < contentRealm.getCategoryList().size(); i++) {
                        categories.add(contentRealm.getCategoryList().get(i).getValue());
                    }
                }
                // Status comes from CONTENT_STATUS.values at the stored ordinal; an out-of-range
                // value throws ArrayIndexOutOfBoundsException.
                return (T) new ContentTask(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, fromRealmList(contentRealm.getContentList(), sync), sections, CONTENT_STATUS.values[contentRealm.getStatus()], contentRealm.getExpirationDate(), contentRealm.getCreatedAt(), contentRealm.getAssignDate(), contentRealm.getTaskId(), contentRealm.isMandatory(), categories, contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "NOTIFICATION":
                // NOTIFICATION rebuilds the same fields as TASK; its locals need distinct names
                // because every case of a switch shares one scope.
                List<Integer> notificationSections = null;
                if (contentRealm.getSectionList() != null) {
                    notificationSections = new ArrayList<>();
                    for (int i = 0; i < contentRealm.getSectionList().size(); i++) {
                        notificationSections.add(contentRealm.getSectionList().get(i).getValue());
                    }
                }
                List<Integer> notificationCategories = null;
                if (contentRealm.getCategoryList() != null) {
                    notificationCategories = new ArrayList<>();
                    for (int i = 0; i < contentRealm.getCategoryList().size(); i++) {
                        notificationCategories.add(contentRealm.getCategoryList().get(i).getValue());
                    }
                }
                return (T) new ContentNotification(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, fromRealmList(contentRealm.getContentList(), sync), notificationSections, CONTENT_STATUS.values[contentRealm.getStatus()], contentRealm.getExpirationDate(), contentRealm.getCreatedAt(), contentRealm.getAssignDate(), contentRealm.getTaskId(), contentRealm.isMandatory(), notificationCategories, contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "TEXT":
                return (T) new ContentText(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "LINK":
                // The stored target type must be a valid index into TARGET_TYPE.values or this
                // throws ArrayIndexOutOfBoundsException.
                return (T) new ContentLink(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, TARGET_TYPE.values[contentRealm.getTargetType()], contentRealm.getDestination(), contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            case "UNKNOWN":
                // UNKNOWN builds a base Content carrying only the shared fields.
                return (T) new Content(contentRealm.getId(), contentRealm.getType(), contentRealm.getName(), contentRealm.getImage(), contentRealm.getOrder(), contentRealm.getProgress(), ContentPointsRealmConverter.fromRealmListContentPoints(contentRealm.getContentPointsList()), UserPointsRealmConverter.fromRealmListUserPoints(contentRealm.getUserPointsList(), sync), prerequisites, contentRealm.isMandatory(), contentRealm.getConsumablePortion(), contentRealm.getConsumablePortionType(), contentRealm.getDescription(), contentRealm.getCheckpoint(), contentRealm.getLastUpdate());
            default:
                // Any type string not listed returns null, and fromRealmList adds that null to its
                // result.
                return null;
        }
    }


    /**
     * Null input gives an empty RealmList; every element goes through toRealm, so a null element
     * throws NullPointerException.
     */
    public static RealmList<ContentRealm> toRealmList(List<Content> contentList) {
        RealmList<ContentRealm> contentRealmList = new RealmList<>();
        if (contentList == null)
            return contentRealmList;
        for (Content content : contentList) {
            contentRealmList.add(toRealm(content));
        }
        return contentRealmList;
    }


    /**
     * Keeps every record regardless of its synced flag.
     */
    public static <T extends Content> List<T> fromRealmList(List<ContentRealm> contentRealmList) {
        return fromRealmList(contentRealmList, true);
    }

    /**
     * With sync true every record is converted; with false only records whose synced flag is false
     * are kept, and the flag is passed on to their children. Example: under sync false a synced
     * group holding an unsynced child is skipped whole, so the child is not returned either.
     */
    public static <T extends Content> List<T> fromRealmList(List<ContentRealm> contentRealmList, boolean sync) {
        List<T> contentList = new ArrayList<>();
        if (contentRealmList != null) {
            for (ContentRealm content : contentRealmList) {
                if(sync || !content.isSynced()) {
                    contentList.add(fromRealm(content, sync));
                }
            }
        }
        return contentList;
    }

}
