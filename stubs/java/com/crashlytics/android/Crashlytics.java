// Stand-in for the crash reporting service's kit that DemoApplication hands to its starter.
package com.crashlytics.android;

/**
 * Not a kit and reports nothing, unlike the crash reporter's class.
 */
public class Crashlytics {
}
