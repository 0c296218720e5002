// Stand-in for the crash reporting service's kit that DemoApplication hands to its starter.
package com.a.a;

public class a_2 {
}
