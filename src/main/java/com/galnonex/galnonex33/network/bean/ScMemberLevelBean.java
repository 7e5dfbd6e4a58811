package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Membership texts (/rest/v1/coin/queryMemberLevel): the levels with their privileges, and the terms
 * of how a level is got.
 */
public class ScMemberLevelBean implements Serializable {
    private List<Item> level;
    private List<Item> term;

    public List<Item> getLevel() {
        return level;
    }

    public List<Item> getTerm() {
        return term;
    }

    public static class Item implements Serializable {
        private String title;
        private String context;

        public String getTitle() {
            return title;
        }

        /** The text under the title. */
        public String getContext() {
            return context;
        }
    }
}
