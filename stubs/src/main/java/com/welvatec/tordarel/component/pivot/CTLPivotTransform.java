// Stand-in for the engine's CTL pivot transformation base: only named as the target class of a CTL pivot transform.
package com.welvatec.tordarel.component.pivot;

/**
 * The class a CTL pivot transformation compiles to.
 */
public abstract class CTLPivotTransform {
}
