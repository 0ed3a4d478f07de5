// Stand-in for the engine's Java pivot transformation base: only named as the class a Java pivot transform extends.
package com.welvatec.tordarel.component.pivot;

/**
 * The class a Java pivot transformation extends.
 */
public abstract class DataRecordPivotTransform {
}
