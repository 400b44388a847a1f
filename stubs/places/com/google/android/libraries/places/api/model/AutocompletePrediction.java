// Stand-in for the Google Places SDK (com.google.android.libraries.places): the SDK needs Google's
// server, so this client answers from a small built-in list of places (StandInPlaces), filtered by
// the query for real.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

/** One suggestion for a query; the parts of its text that match the query get the given style. */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;
    private final List<Place.Type> placeTypes;
    @Nullable
    private final Integer distanceMeters;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText, String query,
                           List<Place.Type> placeTypes, @Nullable Integer distanceMeters) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query;
        this.placeTypes = placeTypes;
        this.distanceMeters = distanceMeters;
    }

    public String getPlaceId() { return placeId; }

    public List<Place.Type> getPlaceTypes() { return placeTypes; }

    @Nullable
    public Integer getDistanceMeters() { return distanceMeters; }

    public SpannableString getFullText(@Nullable CharacterStyle matchStyle) {
        return styled(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText, matchStyle);
    }

    public SpannableString getPrimaryText(@Nullable CharacterStyle matchStyle) { return styled(primaryText, matchStyle); }

    public SpannableString getSecondaryText(@Nullable CharacterStyle matchStyle) { return styled(secondaryText, matchStyle); }

    private SpannableString styled(String text, @Nullable CharacterStyle style) {
        SpannableString spannable = new SpannableString(text);
        if (style == null || query.isEmpty()) return spannable;
        String lower = text.toLowerCase(Locale.ROOT);
        String q = query.toLowerCase(Locale.ROOT);
        int at = lower.indexOf(q);
        while (at >= 0) {
            spannable.setSpan(CharacterStyle.wrap(style), at, at + q.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            at = lower.indexOf(q, at + q.length());
        }
        return spannable;
    }

    @Override
    public String toString() { return getFullText(null).toString(); }
}
