/*
 * Carries the user and company details from a JSON reply, mapped by Gson, and pushes them into the
 * app's stored preferences. updatePreferences is the only method with behavior: it writes each
 * stored field through Preferences and then starts UpdateWatermarkService. The user id is kept on
 * the object but is not written to preferences.
 */
package com.melriren.android.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.melriren.android.service.UpdateWatermarkService;
import com.melriren.android.utility.Preferences;

public class UserResponse {

    /**
     * Boxed Integer, so an id missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName(value = "user_id")
    private Integer mUserId;
    @SerializedName(value = "email")
    private String mEmail;
    @SerializedName(value = "infusionsoft_id")
    private String mInfusionsoftId;
    @SerializedName(value = "company_name")
    private String mCompanyName;
    /**
     * Also boxed; a missing company id stays null and is passed as such to
     * Preferences.setCompanyId.
     */
    @SerializedName(value = "company_id")
    private Integer mCompanyId;
    @SerializedName(value = "google_p")
    private String mGooglePlusUrl;
    @SerializedName(value = "grow_analytics_dashboard_url")
    private String mGrowAnalyticsDashboardUrl;
    @SerializedName(value = "watermark_url")
    private String mWatermarkUrl;

    public final void setUserId(Integer userId) {
        this.mUserId = userId;
    }

    public final void setEmail(String email) {
        this.mEmail = email;
    }

    public final void setInfusionsoftId(String infusionsoftId) {
        this.mInfusionsoftId = infusionsoftId;
    }

    public final void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public final void setCompanyId(Integer companyId) {
        this.mCompanyId = companyId;
    }

    public final void setGooglePlusUrl(String googlePlusUrl) {
        this.mGooglePlusUrl = googlePlusUrl;
    }

    public final void setGrowAnalyticsDashboardUrl(String growAnalyticsDashboardUrl) {
        this.mGrowAnalyticsDashboardUrl = growAnalyticsDashboardUrl;
    }

    public final void setWatermarkUrl(String watermarkUrl) {
        this.mWatermarkUrl = watermarkUrl;
    }

    public Integer getUserId() {
        return this.mUserId;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getInfusionsoftId() {
        return this.mInfusionsoftId;
    }

    public String getCompanyName() {
        return this.mCompanyName;
    }

    public Integer getCompanyId() {
        return this.mCompanyId;
    }

    public String getGooglePlusUrl() {
        return this.mGooglePlusUrl;
    }

    public String getGrowAnalyticsDashboardUrl() {
        return this.mGrowAnalyticsDashboardUrl;
    }

    public String getWatermarkUrl() {
        return this.mWatermarkUrl;
    }

    /**
     * Copies the fields into Preferences, replacing a null company name with "This practice" while
     * passing other null values on as they are. The service is started only after all values,
     * including the watermark URL, have been written, so it is launched with preferences already
     * updated.
     */
    public void updatePreferences(Context context) {
        Preferences.setAnalyticsDashboardUrl(context, this.getGrowAnalyticsDashboardUrl());
        Preferences.setCompanyId(context, this.getCompanyId());
        Preferences.setCompanyName(context, this.getCompanyName() != null ? this.getCompanyName() : "This practice");
        Preferences.setEmail(context, this.getEmail());
        Preferences.setGooglePlusUrl(context, this.getGooglePlusUrl());
        Preferences.setInfusionSoftId(context, this.getInfusionsoftId());
        Preferences.setWatermarkUrl(context, this.getWatermarkUrl());
        context.startService(new Intent(context, UpdateWatermarkService.class));
    }
}
