/*
 * Builds the body of a sync request and turns it into JSON. Each constructor collects the local
 * state to upload: per-content progress, recovered badge ids, one added content id, removed
 * content ids, and single added and removed favorites sharing one action string. Zero ids and null
 * inputs become null fields, which the plain Gson in toJson leaves out, while the progress list is
 * always present, even when empty. The two constructors differ only in taking removed content as a
 * list or as a single id.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import br.com.draroren.banca.initializer.sync.payload.converter.ContentConverter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;
import com.draroren.contextuserb2c.model.Badge;

import java.util.ArrayList;
import java.util.List;

public class SyncPayload implements SyncPayloadInterface {

    @SerializedName("lastUpdate")
    private final long lastUpdate;
    @SerializedName("progress")
    private final List<ProgressContentPayload> progressContentList;
    @SerializedName("badges")
    private final BadgePayload badgePayload;
    @SerializedName("addedContent")
    private final List<Integer> addedContentList;
    @SerializedName("deletedContent")
    private final List<Integer> removedContentList;
    @SerializedName("addedFavorite")
    private final List<FavoritesPayload> addedFavoritesList;
    @SerializedName("deletedFavorite")
    private final List<FavoritesPayload> removedFavoritesList;

    public SyncPayload(final String lastUpdateString,
                       final List<Content> progressContentList,
                       final List<Badge> badgeList,
                       final int addedContent,
                       final List<Integer> deletedContent,
                       final int addedFavorites,
                       final int removedFavorites,
                       final String favoritesAction) {

        // Long.parseLong throws NumberFormatException for non-numeric text, and that exception
        // leaves the constructor; a null string sends 0, and "1500" gives 1500.
        lastUpdate = lastUpdateString != null ? Long.parseLong(lastUpdateString) : 0;

        // Always a list, never null, so the progress key is written as [] when no content is
        // given.
        this.progressContentList = new ArrayList<>();
        if (progressContentList != null) {
            for (Content c : progressContentList) {
                ProgressContentPayload progress;
                // Each Content becomes one entry with attempts, spine index and spine progress
                // left null; its checkpoint goes to the checkpoint field, and DateUtils formats
                // its long lastUpdate to a string.
                this.progressContentList.add(progress = new ProgressContentPayload(c.getId(),
                        c.getProgress(),
                        ContentConverter.toGamification(c),
                        null,
                        null,
                        null,
                        c.getCheckpoint(),
                        DateUtils.getStringFromLong(c.getLastUpdate())));
            }
        }

        // Only badge ids are sent; a null list omits the badges key entirely, while an empty list
        // sends recoveredIds as [].
        if (badgeList != null) {
            final List<Long> badgeIdList = new ArrayList<>();
            for (Badge bd : badgeList) {
                badgeIdList.add(Long.valueOf(bd.getId()));
            }
            badgePayload = new BadgePayload(badgeIdList);
        } else {
            badgePayload = null;
        }

        // Zero means nothing was added; otherwise a one-element list is sent, so addedContent 42
        // becomes addedContent [42].
        if (addedContent == 0){
            addedContentList = null;
        } else {
            addedContentList = new ArrayList<>();
            addedContentList.add(addedContent);
        }

        // A null list omits deletedContent; otherwise its ids are copied into a new list, so an
        // empty input still sends [].
        if (deletedContent == null) {
            removedContentList = null;
        } else {
            removedContentList = new ArrayList<>();
            removedContentList.addAll(deletedContent);
        }

        // Each nonzero favorite id becomes a single FavoritesPayload with the shared action
        // string, so addedFavorites 7 gives one entry with id 7 and action favoritesAction.
        if (addedFavorites == 0) {
            addedFavoritesList = null;
        } else {
            addedFavoritesList = new ArrayList<>();
            addedFavoritesList.add(new FavoritesPayload(favoritesAction, addedFavorites));
        }

        // Removed favorites follow the same rule, where zero means absent, and reuse the same
        // action string.
        if (removedFavorites == 0) {
            removedFavoritesList = null;
        } else {
            removedFavoritesList = new ArrayList<>();
            removedFavoritesList.add(new FavoritesPayload(favoritesAction, removedFavorites));
        }
    }

    public SyncPayload(final String lastUpdateString,
                       final List<Content> progressContentList,
                       final List<Badge> badgeList,
                       final int addedContent,
                       final int deletedContent,
                       final int addedFavorites,
                       final int removedFavorites,
                       final String favoriteAction) {

        lastUpdate = lastUpdateString != null ? Long.parseLong(lastUpdateString) : 0;

        this.progressContentList = new ArrayList<>();
        if (progressContentList != null) {
            for (Content c : progressContentList) {
                final ProgressContentPayload progress = new ProgressContentPayload(c.getId(),
                        c.getProgress(),
                        ContentConverter.toGamification(c),
                        null,
                        null,
                        null,
                        c.getCheckpoint(),
                        DateUtils.getStringFromLong(c.getLastUpdate()));
                this.progressContentList.add(progress);
            }
        }

        if (badgeList != null) {
            final List<Long> badgeIdList = new ArrayList<>();
            for (Badge bd : badgeList) {
                badgeIdList.add(Long.valueOf(bd.getId()));
            }
            badgePayload = new BadgePayload(badgeIdList);
        } else {
            badgePayload = null;
        }

        if (addedContent == 0){
            addedContentList = null;
        } else {
            addedContentList = new ArrayList<>();
            addedContentList.add(addedContent);
        }

        // In this single-id variant of the removal list, zero omits deletedContent, and any other
        // id is sent as a one-element list.
        if (deletedContent == 0) {
            removedContentList = null;
        } else {
            removedContentList = new ArrayList<>();
            removedContentList.add(deletedContent);
        }

        if (addedFavorites == 0) {
            addedFavoritesList = null;
        } else {
            addedFavoritesList = new ArrayList<>();
            addedFavoritesList.add(new FavoritesPayload(favoriteAction, addedFavorites));
        }

        if (removedFavorites == 0) {
            removedFavoritesList = null;
        } else {
            removedFavoritesList = new ArrayList<>();
            removedFavoritesList.add(new FavoritesPayload(favoriteAction, removedFavorites));
        }
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public List<ProgressContentPayload> getProgressContentList() {
        return progressContentList;
    }

    public BadgePayload getBadgePayload() {
        return badgePayload;
    }

    @Override
    public String toJson() {
        // A new Gson is created on each call; it serializes the private fields by their
        // @SerializedName keys and, with default settings, skips null fields.
        return new Gson().toJson(this);
    }
}
