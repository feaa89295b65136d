/*
 * Content item as the server sends it in user data, read through Gson annotations. It can hold
 * child items of the same type under "contents", a gamification block, evaluation score rules and
 * attempts, a target, and integer lists for sections, prerequisites and categories. Conversion to
 * the Content model is delegated to ContentConverter.fromPayload together with an OrderWrap.
 * toObjectList passes one OrderWrap to every entry of a list, while toObject() creates a new one
 * per call. Entries the converter returns null for are dropped from the list.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import android.util.Log;

import br.com.draroren.banca.initializer.sync.payload.converter.ContentConverter;
import br.com.draroren.banca.initializer.sync.payload.converter.OrderWrap;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.ArrayList;
import java.util.List;

public class UserContentResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final String type;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("image")
    private final String image;

    @SerializedName("sections")
    private final List<Integer> sectionList;

    @SerializedName("progress")
    private final int progress;

    /**
     * Same type as this class, so items can nest to any depth. The getter returns the raw list and
     * converts nothing itself.
     */
    @SerializedName("contents")
    private final List<UserContentResponsePayload> contentResponsePayloads;

    @SerializedName("expiration")
    private final String expiration;

    @SerializedName("status")
    private final int status;

    @SerializedName("order")
    private final int order;

    @SerializedName("file")
    private final String file;

    /**
     * May be null. getContentPoints and getUserPoints check for that before delegating to it.
     */
    @SerializedName("gamification")
    private final GamificationResponsePayload gamificationPayload;

    @SerializedName("assigndate")
    private final String assignDate;

    /**
     * The JSON key "creation" fills createdAt, so a search for the field name will not find the
     * key.
     */
    @SerializedName("creation")
    private final String createdAt;

    @SerializedName("slideTime")
    private final int slideTime;

    @SerializedName("maxAttempts")
    private final int maxAttempts;

    /**
     * The JSON key "minScore" holds a score-rules object, not a number.
     */
    @SerializedName("minScore")
    private final EvaluationScoreRulesResponsePayload evaluationScoreRulesResponsePayload;

    @SerializedName("attempts")
    private final List<EvaluationAttemptResponsePayload> evaluationAttemptResponsePayloads;

    /**
     * The JSON key "required" fills prerequisitesList.
     */
    @SerializedName("required")
    private final List<Integer> prerequisitesList;

    @SerializedName("idTaskReference")
    private final int idTaskReference;

    @SerializedName("target")
    private final TargetResponsePayload targetPayload;

    @SerializedName("mandatory")
    private final boolean mandatory;

    @SerializedName("categories")
    private final List<Integer> categoryList;

    @SerializedName("consumablePortion")
    private final int consumablePortion;

    @SerializedName("consumablePortionType")
    private final String consumablePortionType;

    @SerializedName("spineIndex")
    private final int spineIndex;

    @SerializedName("spineProgress")
    private final int spineProgress;

    @SerializedName("checkpoint")
    private final int checkpoint;

    @SerializedName("lastUpdate")
    private final String lastUpdate;

    @SerializedName("brand")
    private final int brand;

    /**
     * Here createdAt comes before assignDate, the reverse of the field declaration order. Both are
     * Strings, so passing them in the wrong order still compiles.
     */
    public UserContentResponsePayload(int id, String type, String name, String description, String image,
                                      List<Integer> sectionList, int progress, List<UserContentResponsePayload> contentResponsePayloads,
                                      String expiration, int status, int order, String file, GamificationResponsePayload gamificationPayload,
                                      String createdAt, String assignDate, int slideTime, int maxAttempts, EvaluationScoreRulesResponsePayload evaluationScoreRulesResponsePayload,
                                      List<EvaluationAttemptResponsePayload> evaluationAttemptResponsePayloads, List<Integer> prerequisitesList, int idTaskReference, TargetResponsePayload targetPayload,
                                      boolean mandatory, List<Integer> categoryList, int consumablePortion, String consumablePortionType, int spineIndex, int spineProgress, int checkpoint, String lastUpdate, int brand) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.image = image;
        this.sectionList = sectionList;
        this.progress = progress;
        this.contentResponsePayloads = contentResponsePayloads;
        this.expiration = expiration;
        this.status = status;
        this.order = order;
        this.file = file;
        this.gamificationPayload = gamificationPayload;
        this.assignDate = assignDate;
        this.createdAt = createdAt;
        this.slideTime = slideTime;
        this.maxAttempts = maxAttempts;
        this.evaluationScoreRulesResponsePayload = evaluationScoreRulesResponsePayload;
        this.evaluationAttemptResponsePayloads = evaluationAttemptResponsePayloads;
        this.prerequisitesList = prerequisitesList;
        this.idTaskReference = idTaskReference;
        this.targetPayload = targetPayload;
        this.mandatory = mandatory;
        this.categoryList = categoryList;
        this.consumablePortion = consumablePortion;
        this.consumablePortionType = consumablePortionType;
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
        this.checkpoint = checkpoint;
        this.lastUpdate = lastUpdate;
        this.brand = brand;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public int getProgress() {
        return progress;
    }

    public List<UserContentResponsePayload> getContentResponsePayloads() {
        return contentResponsePayloads;
    }

    public String getExpiration() {
        return expiration;
    }

    public int getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public String getFile() {
        return file;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getSlideTime() {
        return slideTime;
    }

    public GamificationResponsePayload getGamificationPayload() {
        return gamificationPayload;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public List<Integer> getPrerequisitesList() {
        return prerequisitesList;
    }

    public int getIdTaskReference() {
        return idTaskReference;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    public int getConsumablePortion() {
        return consumablePortion;
    }

    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public int getSpineProgress() {
        return spineProgress;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getBrand() {
        return brand;
    }

    public EvaluationScoreRulesResponsePayload getEvaluationScoreRulesResponsePayload() {
        return evaluationScoreRulesResponsePayload;
    }

    public List<EvaluationAttemptResponsePayload> getEvaluationAttemptResponsePayloads() {
        return evaluationAttemptResponsePayloads;
    }

    /**
     * Thin wrapper, so every conversion path goes through ContentConverter with the caller's
     * OrderWrap.
     */
    private static Content toObject(UserContentResponsePayload payload, OrderWrap wrap) {
        return ContentConverter.fromPayload(payload, wrap);
    }

    /**
     * A null list gives null. The same wrap instance is passed for every entry, and the result can
     * be shorter than the input.
     */
    public static List<Content> toObjectList(List<UserContentResponsePayload> list, OrderWrap wrap) {
        if (list == null) {
            return null;
        }
        List<Content> list1 = new ArrayList<>();

        Content content;
        for (int i =0; i< list.size();i++){
            content= toObject(list.get(i), wrap);

            // Entries the converter cannot handle are logged and skipped
            if(content == null) {
                // Dropping entries means positions in the result no longer match indices in the
                // input list, so the log line is the only record of which id and type were
                // skipped.
                Log.e("TAG" ,"OPS, PROBLEM FOUND -> " + list.get(i).getId() +": " +list.get(i).getType());
            }
            else {
                list1.add(content);
            }
        }
        return list1;
    }

    /**
     * Converts one item with a new OrderWrap. The result can be null, the same case toObjectList
     * filters out.
     */
    public Content toObject() {
        return toObject(this, new OrderWrap());
    }

    /**
     * Null when there is no gamification block. Otherwise the gamification payload does the
     * conversion.
     */
    public List<ContentPoints> getContentPoints() {
        if (gamificationPayload == null) {
            return null;
        }
        return gamificationPayload.toContentPointsList();
    }

    /**
     * Same guard as getContentPoints: null without a gamification block, otherwise the
     * gamification payload converts the user points.
     */
    public List<UserPoints> getUserPoints() {
        if (gamificationPayload == null) {
            return null;
        }
        return gamificationPayload.toUserPointsList();
    }

    public TargetResponsePayload getTargetPayload() {
        return targetPayload;
    }
}
