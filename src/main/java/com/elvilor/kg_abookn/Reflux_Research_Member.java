package com.elvilor.kg_abookn;

/** The name Reflux_Research_Viewsang opens; the screen is ResearchMemberList. */
public class Reflux_Research_Member extends ResearchMemberList {
}
