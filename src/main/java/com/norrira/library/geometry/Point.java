/*
 * Mutable pair of double coordinates held in public fields.
 */
package com.norrira.library.geometry;

public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
