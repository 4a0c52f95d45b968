// Stand-in for the chart library's RegularTimePeriod: the base of the fixed time periods (Day) that series are keyed by.
package org.afree.data.time;

/** A period of time such as a day; two equal periods are the same slot of a series. */
public abstract class RegularTimePeriod {
}
