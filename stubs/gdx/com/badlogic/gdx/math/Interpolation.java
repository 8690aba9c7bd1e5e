// Stand-in for libGDX's Interpolation (real name; one type with f).
package com.badlogic.gdx.math;

public abstract class Interpolation extends f {
}
