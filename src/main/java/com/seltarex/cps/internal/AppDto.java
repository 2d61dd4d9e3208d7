/*
 * Holds one promoted app as the server delivers it, built from JSON by Gson and passed between
 * Android components as a Parcelable. Both directions go through Gson. fromJson maps a
 * JSONObject's text onto the fields, and the parcel stores the whole object as one JSON string
 * that CREATOR parses back. Each image getter treats the stored URL as a format pattern, puts the
 * requested size name into it, and returns an empty string when the URL is absent. The nested
 * Genre and Evaluation types are filled from nested JSON objects in the same way.
 */
package com.seltarex.cps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDto implements Parcelable {

    public static class Genre {

        private String name;
        private int backgroundColor;
        private int textColor;

        /**
         * Gson builds instances through this constructor, so these defaults remain only for fields
         * the JSON leaves out. With the defaults, getTextColor returns 0xffff0000 and
         * getBackgroundColor returns 0xff000000.
         */
        public Genre() {
            name = "none";
            backgroundColor = 0x000000;
            textColor = 0xff0000;
        }

        public String getName() {
            return name;
        }

        // colors are delivered without alpha channel, so make them opaque
        public int getBackgroundColor() {
            return 0xff000000 | backgroundColor;
        }

        public int getTextColor() {
            return 0xff000000 | textColor;
        }

    }

    /**
     * ratings is a TreeMap, so its keys iterate in sorted order. It stays null when the JSON has
     * no ratings, and getRatings hands out the live map.
     */
    public static class Evaluation {

        private float totalRating;
        private TreeMap<String, Float> ratings;
        private String conclusion;
        private boolean mustHave;

        public Evaluation() {
        }

        public float getTotalRating() {
            return totalRating;
        }

        public TreeMap<String, Float> getRatings() {
            return ratings;
        }

        public String getConclusion() {
            return conclusion;
        }

        public boolean isMustHave() {
            return mustHave;
        }

    }

    // server members
    private int id;
    private String name;
    private String description;
    private Genre genre;
    private Evaluation evaluation;
    private String iconUrl;
    private String interstitialImageUrl;
    private String appOfTheDayImageUrl;
    private String fullScreenImageUrl;
    private boolean isAppOfTheDay;
    private ArrayList<String> imageUrls;
    private String price;
    private String oldPrice;
    private String androidLink;
    private String submitButtonText;
    private String cancelButtonText;
    private int listPosition;
    private int barPosition;
    private boolean isLotumApp;
    private boolean registered;
    private int seconds;

    // members used only in client code
    private final transient int randomListPosition = (int) (Math.random() * 100);

    /**
     * Gson creates instances through this constructor, so name stays "unknown" until the JSON
     * supplies one, and field initializers run on every parse. Gson skips the transient
     * randomListPosition, so each new or unparcelled instance draws a fresh value from 0 to 99.
     */
    public AppDto() {
        this.name = "unknown";
    }

    public static AppDto fromJson(JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        return new Gson().fromJson(jsonString, AppDto.class);
    }

    /**
     * Elements that are not JSON objects are logged and skipped, so an array [obj, 5, obj] yields
     * two entries.
     */
    public static ArrayList<AppDto> fromJson(JSONArray jsonObjects) {
        ArrayList<AppDto> result = new ArrayList<AppDto>(jsonObjects.length());
        for (int i = 0; i < jsonObjects.length(); i++) {
            JSONObject jsonAppDto;
            try {
                jsonAppDto = jsonObjects.getJSONObject(i);
            } catch (JSONException e) {
                L.e(e.getMessage());
                continue;
            }
            AppDto appDto = AppDto.fromJson(jsonAppDto);
            result.add(appDto);
        }
        return result;
    }

    // ---------------------------------------------- Parceable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds only one JSON string of the whole object, and flags are ignored. CREATOR
     * must read exactly that string back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        dest.writeString(json);
    }

    public static final Parcelable.Creator<AppDto> CREATOR = new Parcelable.Creator<AppDto>() {
        public AppDto createFromParcel(Parcel in) {
            String json = in.readString();
            return new Gson().fromJson(json, AppDto.class);
        }

        public AppDto[] newArray(int size) {
            return new AppDto[size];
        }
    };

    // -------------------------- GETTERS

    public int getId() {
        return id;
    }

    public int getBarPosition() {
        return barPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public boolean isLotumApp() {
        return isLotumApp;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Genre getGenre() {
        return genre;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    /**
     * The stored URL is a format pattern that receives the size name. A missing URL gives an empty
     * string rather than null.
     */
    public String getIconUrl(ImageSize imageSize) {
        if (iconUrl == null)
            return "";
        return String.format(iconUrl, imageSize.getName());
    }

    public String getInterstitialImageUrl(ImageSize imageSize) {
        if (interstitialImageUrl == null) {
            return "";
        }
        return String.format(interstitialImageUrl, imageSize.getName());
    }

    public String getAppOfTheDayImageUrl(ImageSize imageSize) {
        if (appOfTheDayImageUrl == null) {
            return "";
        }
        return String.format(appOfTheDayImageUrl, imageSize.getName());
    }

    public String getFullScreenImageUrl(ImageSize imageSize) {
        if (fullScreenImageUrl == null) {
            return "";
        }
        return String.format(fullScreenImageUrl, imageSize.getName());
    }

    public boolean isFullScreenCampaign() {
        return fullScreenImageUrl != null; // we know that we are in full screen
                                           // if the full screen image url is
                                           // available
    }

    public boolean isAppOfTheDay() {
        return isAppOfTheDay;
    }

    /**
     * Returns a new list on each call, formatted like the single image getters. The list is empty
     * rather than null when there are no images.
     */
    public ArrayList<String> getImageUrls(ImageSize imageSize) {
        ArrayList<String> result;
        if (imageUrls == null) {
            result = new ArrayList<String>();
        } else {
            result = new ArrayList<String>(imageUrls.size());
            for (String imageUrl : imageUrls) {
                String formattedImageUrl = String.format(imageUrl, imageSize.getName());
                result.add(formattedImageUrl);
            }
        }
        return result;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * Appends the advertising id as an affSub query parameter, using & if the link already has a ?
     * and ? otherwise. If the id is null or empty, or the link is null, the stored link (possibly
     * null) is returned unchanged. Example: a link ending in ?x=1 with id abc becomes
     * ...?x=1&affSub=abc.
     */
    public String getAndroidLink(String advertisingId) {
        String result = androidLink;
        if (androidLink != null && advertisingId != null && !"".equals(advertisingId)) {
            result += androidLink.contains("?") ? "&" : "?";
            result += "affSub=" + advertisingId;
        }
        return result;
    }

    public String getSubmitButtonText() {
        return submitButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public boolean isRegistered() {
        return registered;
    }

    public int getRandomListPosition() {
        return randomListPosition;
    }

}
