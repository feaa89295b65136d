package br.com.draroren.banca.authenticated.shop;

/**
 * The readers' rating of a content: the average and how many votes each star count got.
 */
public class Review {

    private final float rating;
    private final int oneStars;
    private final int twoStars;
    private final int threeStars;
    private final int fourStars;
    private final int fiveStars;
    private final int total;

    public Review(float rating, int oneStars, int twoStars, int threeStars, int fourStars, int fiveStars, int total) {
        this.rating = rating;
        this.oneStars = oneStars;
        this.twoStars = twoStars;
        this.threeStars = threeStars;
        this.fourStars = fourStars;
        this.fiveStars = fiveStars;
        this.total = total;
    }
}
