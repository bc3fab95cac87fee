/*
 * An empty public class declaring nothing beyond the default constructor.
 */
package com.gameview;

public class GameViewHelper {
}
