/*
 * Builds balance requests for one member. The fluent setters store a token and a user id, and
 * getRecords or getSummary then post them through Http.call, whose retrofit callback receives the
 * parsed entity on the main thread.
 */
package com.velbevo.networkingmodule.retrofitutil;

import android.content.Context;

import com.velbevo.networkingmodule.Http;
import com.velbevo.networkingmodule.entity.BalanceRecordsEntity;
import com.velbevo.networkingmodule.entity.BalanceSummaryEntity;

import retrofit2.Callback;

/**
 * Balance and integral requests, built with the member's token and id.
 */
public class BalanceRequest {
    /**
     * Both fields start empty and are sent as they are if never set.
     */
    private String token = "";
    private String userId = "";

    /**
     * Each call returns a fresh instance, so the token and user id must be set before every
     * request.
     */
    public static BalanceRequest getInstance(Context context) {
        return new BalanceRequest();
    }

    public BalanceRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BalanceRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /** A page of records; type "0" balance, "1" integral. */
    public void getRecords(String page, String type, String screenType, String startTime, String endTime, Callback<BalanceRecordsEntity> callback) {
        // A null argument leaves that field out of the form, because Http skips null values.
        Http.call(token, "v2/records", BalanceRecordsEntity.class, callback, "userId", userId, "page", page, "type", type,
                "screenType", screenType, "startTime", startTime, "endTime", endTime);
    }

    /** The balance and integral summary. */
    public void getSummary(Callback<BalanceSummaryEntity> callback) {
        Http.call(token, "v2/summary", BalanceSummaryEntity.class, callback, "userId", userId);
    }
}
