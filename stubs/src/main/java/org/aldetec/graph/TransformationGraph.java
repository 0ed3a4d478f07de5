// Stand-in for the engine's graph: only used as a type by the designer.
package org.aldetec.graph;

/**
 * A graph as the engine runs it.
 */
public class TransformationGraph {
}
