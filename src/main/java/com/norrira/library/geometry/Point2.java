package com.norrira.library.geometry;

/**
 * Mutable pair of double coordinates; fields are public and unchecked.
 */
public class Point2 {
    public double x;
    public double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
