/*
 * Holds the text, link and picture for a Facebook post, together with two Flurry event names, and
 * is built only through two factories. The invite factory fills in fixed resource strings. The
 * share factory also puts the player's last finished level into the caption. Callers read the
 * finished, unchanging values through getters.
 */
package com.seltarex.trueorfalse.facebook;

import android.content.Context;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.remote.FriendListResult;
import com.seltarex.trueorfalse.storage.ProgressStorage;

public class FacebookStory {

  private String flurryClickEvent;
  private String flurryCompletedEvent;

  private String name;
  private String caption;
  private String description;
  private String link;
  private String picture;

  /**
   * The private constructor means every instance comes from a factory with all fields set.
   */
  private FacebookStory() {
  }

  /**
   * All fields come from fixed string resources, so every invite story is the same whichever
   * friend is passed in.
   */
  public static FacebookStory createFriendInviteStory(Context c, FriendListResult.Friend friend) {
    FacebookStory story = new FacebookStory();
    story.flurryClickEvent = "tryFacebookInviteUser";
    story.flurryCompletedEvent = "didFacebookInviteUser";
    story.link = c.getString(R.string.fbShareLink);
    story.name = c.getString(R.string.appName);
    story.caption = c.getString(R.string.fbInviteTitle);
    story.description = c.getString(R.string.fbInviteText);
    story.picture = c.getString(R.string.fbSharePicture);
    return story;
  }

  public static FacebookStory createShareStory(Context c) {
    FacebookStory story = new FacebookStory();
    story.flurryClickEvent = "tryFacebookShare";
    story.flurryCompletedEvent = "didFacebookShare";
    story.link = c.getString(R.string.fbShareLink);
    story.name = c.getString(R.string.appName);
    // The current level is the one being played, so subtracting one gives the last finished level.
    // For example, current level 5 gives a caption formatted with 4.
    int lastLevel = ProgressStorage.getInstance().getCurrentLevel() - 1;
    story.caption = c.getString(R.string.fbShareTitle, lastLevel);
    story.description = c.getString(R.string.fbShareText);
    story.picture = c.getString(R.string.fbSharePicture);
    return story;
  }

  public String getFlurryClickEvent() {
    return flurryClickEvent;
  }

  public String getFlurryCompletedEvent() {
    return flurryCompletedEvent;
  }

  public String getDescription() {
    return description;
  }

  public String getCaption() {
    return caption;
  }

  public String getName() {
    return name;
  }

  public String getPicture() {
    return picture;
  }

  public String getLink() {
    return link;
  }

}
