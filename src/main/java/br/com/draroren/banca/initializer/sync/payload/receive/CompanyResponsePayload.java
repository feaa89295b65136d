/*
 * Holds the company settings read from the server's JSON and splits them into two results.
 * toObject builds a Company from every field except the gamification levels, which callers fetch
 * separately through getLevelsResponsePayload. All fields are final and are set once.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.initializer.sync.Company;

import com.google.gson.annotations.SerializedName;

public class CompanyResponsePayload {

	@SerializedName("name")
	private final String name;

	@SerializedName("primaryColor")
	private final String primaryColor;

	@SerializedName("secondaryColor")
	private final String secondaryColor;

	@SerializedName("tertiaryColor")
	private final String tertiaryColor;

	@SerializedName("assetsFile")
	private final String assetsFile;
	
	/**
	 * The JSON key "gamification" fills the levels payload, which is never passed into Company.
	 */
	@SerializedName("gamification")
	private final LevelsResponsePayload levelsResponsePayload;

	@SerializedName("logouttime")
	private final int logoutTime;

	/**
	 * This and the URL and contact fields below use lowercase keys that differ from the field
	 * names; for example, termofuseurl fills termsOfUse and contactemail fills email.
	 */
	@SerializedName("termofuseurl")
	private final String termsOfUse;

	@SerializedName("helpurl")
	private final String help;

	@SerializedName("privacypolicyurl")
	private final String privacyPolicy;

	@SerializedName("contactemail")
	private final String email;

	@SerializedName("contactinfo")
	private final String contactinfo;

	@SerializedName("faqurl")
	private final String faq;

	@SerializedName("navBgColor")
	private final String navBgColor;

	@SerializedName("navTintColor")
	private final String navTintColor;

	public CompanyResponsePayload(String name, String primaryColor, String secondaryColor, String tertiaryColor, String assetsFile, LevelsResponsePayload levelsResponsePayload,
								  int logoutTime, String termsOfUse, String help, String privacyPolicy,
								  String email, String contactinfo, String faq, String navBgColor,
								  String navTintColor) {
		this.name = name;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.tertiaryColor = tertiaryColor;
		this.assetsFile = assetsFile;
		this.levelsResponsePayload = levelsResponsePayload;
		this.logoutTime = logoutTime;
		this.termsOfUse = termsOfUse;
		this.help = help;
		this.privacyPolicy = privacyPolicy;
		this.email = email;
		this.contactinfo = contactinfo;
		this.faq = faq;
		this.navBgColor = navBgColor;
		this.navTintColor = navTintColor;
	}

	/**
	 * Passes every field except levelsResponsePayload, in declaration order. Most arguments are
	 * Strings, so a swapped position would still compile and silently mislabel values; the order
	 * must stay matched to Company's constructor.
	 */
	public Company toObject() {
		return new Company(name, primaryColor, secondaryColor, tertiaryColor,
											assetsFile, logoutTime, termsOfUse, help,
											privacyPolicy, email, contactinfo, faq,
											navBgColor, navTintColor);
	}

	/**
	 * The only accessor; every other field reaches callers solely through toObject.
	 */
	public LevelsResponsePayload getLevelsResponsePayload() {
		return levelsResponsePayload;
	}
}
