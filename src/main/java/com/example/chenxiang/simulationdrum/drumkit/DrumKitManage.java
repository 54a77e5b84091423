/*
 * Declares an empty class with no fields or methods.
 */
package com.example.chenxiang.simulationdrum.drumkit;

public class DrumKitManage {
}
