/*
 * Turns an encrypted response into an updated LocationRequest and a PlatformType. analyze decrypts
 * the bytes with the ByteCipher. parseResponse then decodes them as UTF-8 JSON and reads the
 * platform string and an optional settings object. It builds a new LocationRequest in which each
 * setting found overrides the matching value of the incoming scope. A failure at either stage
 * comes back as an ErrorResult, not a thrown exception.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class JsonResponseParser implements AnalysisFactory {

    private final ByteCipher decryptor;

    public JsonResponseParser(final ByteCipher decryptor) {
        this.decryptor = decryptor;
    }

    /**
     * Decryption is wrapped in an Outcome so the branch below picks the path. Catching Throwable
     * also turns Errors from the cipher into an ErrorResult.
     */
    @Override
    public final Outcome analyze(
        byte[] payload,
        LocationRequest scope
    ) {
        Outcome decryptResult;
        try {
            byte[] decrypted = decryptor.decrypt(payload);
            decryptResult = new SuccessResult<>(decrypted);
        } catch (Throwable e) {
            decryptResult = new ErrorResult<>(e);
        }

        if (decryptResult instanceof SuccessResult) {
            return parseResponse(
                (byte[]) ((SuccessResult) decryptResult).value,
                scope
            );
        } else if (decryptResult instanceof ErrorResult) {
            return decryptResult;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Every step, including parsing and any reads of scope, sits inside the try, so any Throwable
     * here is returned as an ErrorResult.
     */
    private final Outcome parseResponse(byte[] payload, LocationRequest scope) {
        try {
            final String payloadString = new String(payload, Charsets.UTF_8);
            JSONObject json = new JSONObject(payloadString);
            String platformStr = JsonExtractor.getString(
                json,
                JsonKeys.PlatformKey.INSTANCE.getName()
            );

            // The platform comes from the top level of the JSON, not from the settings object.
            PlatformType platformType = PlatformType.Factory.fromString(platformStr);
            // optJSONObject gives null when the key is missing or not an object; then every
            // setting below stays null and the new scope copies the old one.
            JSONObject scopeObj = json.optJSONObject(
                JsonKeys.SettingsKey.INSTANCE.getName()
            );

            // Enabled and strict flags are read as Boolean, intervals as long, and counts and
            // limits as int. A null result means the value is taken from scope further down.
            Boolean primaryEnabled = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.PrimaryEnabledKey.INSTANCE.getName()) : null;
            Number primaryInterval = scopeObj != null ? JsonExtractor.getLong(scopeObj, JsonKeys.PrimaryIntervalKey.INSTANCE.getName()) : null;
            Number primaryCount = scopeObj != null ? JsonExtractor.getInt(scopeObj, JsonKeys.PrimaryCountKey.INSTANCE.getName()) : null;
            Number primaryLimit = scopeObj != null ? JsonExtractor.getInt(scopeObj, JsonKeys.PrimaryLimitKey.INSTANCE.getName()) : null;

            Boolean secondaryEnabled = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.SecondaryEnabledKey.INSTANCE.getName()) : null;
            Number secondaryInterval = scopeObj != null ? JsonExtractor.getLong(scopeObj, JsonKeys.SecondaryIntervalKey.INSTANCE.getName()) : null;
            Number secondaryCount = scopeObj != null ? JsonExtractor.getInt(scopeObj, JsonKeys.SecondaryCountKey.INSTANCE.getName()) : null;
            Number secondaryLimit = scopeObj != null ? JsonExtractor.getInt(scopeObj, JsonKeys.SecondaryLimitKey.INSTANCE.getName()) : null;

            Boolean tertiaryEnabled = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.TertiaryEnabledKey.INSTANCE.getName()) : null;
            Boolean tertiaryStrict = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.TertiaryStrictKey.INSTANCE.getName()) : null;
            Number tertiaryInterval = scopeObj != null ? JsonExtractor.getLong(scopeObj, JsonKeys.TertiaryIntervalKey.INSTANCE.getName()) : null;
            Number tertiaryCount = scopeObj != null ? JsonExtractor.getInt(scopeObj, JsonKeys.TertiaryCountKey.INSTANCE.getName()) : null;

            Boolean extraEnabled = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.ExtraEnabledKey.INSTANCE.getName()) : null;
            Boolean extraStrict = scopeObj != null ? JsonExtractor.getBoolean(scopeObj, JsonKeys.ExtraStrictKey.INSTANCE.getName()) : null;

            // Merges field by field. If only primaryInterval comes back as 5000, the result has
            // primaryInterval 5000 and every other value copied from scope. The arguments run in
            // the constructor's order: primary, secondary, tertiary, then extra.
            LocationRequest newScope = new LocationRequest(
                primaryEnabled != null ? primaryEnabled.booleanValue() : scope.isPrimaryEnabled(),
                primaryInterval != null ? primaryInterval.longValue() : scope.getPrimaryInterval(),
                primaryCount != null ? primaryCount.intValue() : scope.getPrimaryCount(),
                primaryLimit != null ? primaryLimit.intValue() : scope.getPrimaryLimit(),
                secondaryEnabled != null ? secondaryEnabled.booleanValue() : scope.isSecondaryEnabled(),
                secondaryInterval != null ? secondaryInterval.longValue() : scope.getSecondaryInterval(),
                secondaryCount != null ? secondaryCount.intValue() : scope.getSecondaryCount(),
                secondaryLimit != null ? secondaryLimit.intValue() : scope.getSecondaryLimit(),
                tertiaryEnabled != null ? tertiaryEnabled.booleanValue() : scope.isTertiaryEnabled(),
                tertiaryStrict != null ? tertiaryStrict.booleanValue() : scope.isTertiaryStrict(),
                tertiaryInterval != null ? tertiaryInterval.longValue() : scope.getTertiaryInterval(),
                tertiaryCount != null ? tertiaryCount.intValue() : scope.getTertiaryCount(),
                extraEnabled != null ? extraEnabled.booleanValue() : scope.isExtraEnabled(),
                extraStrict != null ? extraStrict.booleanValue() : scope.isExtraStrict()
            );

            // Pairs the merged scope with the platform in an AnalysisFactory.Request.
            return new SuccessResult<>(new AnalysisFactory.Request(newScope, platformType));
        } catch (Throwable e) {
            return new ErrorResult<>(e);
        }
    }



}
