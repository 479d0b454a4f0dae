/*
 * Declares an empty final class that has no members, fields or methods.
 */
package com.bridatro.weather;

public final class AppConstants {
}
