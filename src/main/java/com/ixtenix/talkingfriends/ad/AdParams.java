package com.ixtenix.talkingfriends.ad;

public class AdParams {

    public static class O7Offline {
        /** Background drawable of the offline ad; null for none. */
        public static Integer bgndRes;
    }
}
