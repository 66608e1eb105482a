package com.elvilor.kg_abookn;

/** The older name of sangsenew2, opened with gubun "week" (timetable_t_fragment): the same screen. */
public class sangse extends sangsenew2 {
}
