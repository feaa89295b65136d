/*
 * Holds a feedback form as plain values: a rating and a recommendation score as integers, an
 * email, a question text and a flag for whether contact is wanted. Each field maps to the JSON key
 * given in its @SerializedName, and nothing is converted.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class FeedbackPayload {

    @SerializedName("rating")
    private final int rating;

    @SerializedName("recommendation")
    private final int recommendation;

    @SerializedName("email")
    private final String email;

    @SerializedName("question")
    private final String question;

    @SerializedName("contact")
    private final boolean contact;

    public FeedbackPayload(int rating, int recommendation, String email, String question, boolean contact){
        this.rating = rating;
        this.recommendation = recommendation;
        this.email = email;
        this.question = question;
        this.contact = contact;
    }

    public int getRating() {
        return rating;
    }

    public int getRecommendation() {
        return recommendation;
    }

    public String getEmail() {
        return email;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isContact() {
        return contact;
    }
}
