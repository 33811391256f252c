/*
 * An empty interface with no members.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

public interface MarkerInterface {
}
