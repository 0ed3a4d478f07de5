// Stands in for the engine's graph class org.aldetec.graph.TransformationGraph, which the CTL
// compiler stand-in takes and does not read.
package org.aldetec.graph;

/**
 * The engine's form of a graph, as handed to the CTL compiler.
 */
public class TransformationGraph {
}
