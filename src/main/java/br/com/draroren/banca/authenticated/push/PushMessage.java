/*
 * Immutable holder for one incoming push, built by PushNotificationReceiver from the message's
 * data map; the string constants are the keys read there, and the getters feed notification
 * building and the tap intent.
 */
package br.com.draroren.banca.authenticated.push;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

public class PushMessage {

    public static final String ID = "push_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String IMAGE = "image";
    /**
     * The target type arrives under "action" and its numeric id under "content_id", so these key
     * names differ from the constant names.
     */
    public static final String TARGET = "action";
    public static final String TARGET_ID = "content_id";

    private final String id;
    private final String title;
    private final String message;
    private final String imageUrl;
    private final FEATURED_ACTION_TYPE target;
    /**
     * 0 when the push carried no content_id.
     */
    private final int targetId;

    public PushMessage(String id, String title, String message, String imageUrl, FEATURED_ACTION_TYPE target, int targetId) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.target = target;
        this.targetId = targetId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTargetId() {
        return targetId;  
    }

    public FEATURED_ACTION_TYPE getTarget() {
        return target;
    }
}
