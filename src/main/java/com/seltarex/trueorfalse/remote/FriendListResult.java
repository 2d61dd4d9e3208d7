/*
 * Holds the friend-list reply as two lists, connected and not connected friends, each made of
 * Friend entries with an id, name and level.
 */
package com.seltarex.trueorfalse.remote;

import com.seltarex.remote.Result;

import java.util.ArrayList;

public class FriendListResult extends Result {

    private ArrayList<Friend> connectedFriends;
    private ArrayList<Friend> notConnectedFriends;

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every later reader.
     */
    public ArrayList<Friend> getConnectedFriends() {
        return connectedFriends;
    }

    public ArrayList<Friend> getNotConnectedFriends() {
        return notConnectedFriends;
    }

    /**
     * Static nested, so entries exist without a FriendListResult instance; fields have getters
     * only.
     */
    public static class Friend {
        private String fbUId;
        private String name;
        private int level;

        /**
         * @return the fbId
         */
        public String getFbUId() {
            return fbUId;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the level
         */
        public int getLevel() {
            return level;
        }
    }

}
