/*
 * Declares an empty BackgroundMusic class with no fields or methods.
 */
package com.example.chenxiang.simulationdrum.backgroundMusic;

public class BackgroundMusic {
}
