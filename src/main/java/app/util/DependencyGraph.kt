/*
 * Two helpers. One polls a task source until its result is a list of finished tasks. The other
 * checks that component entries can be ordered by their dependencies: it maps each provided key to
 * graph nodes, links nodes along dependencies whose relation is 0, then repeatedly removes nodes
 * with no incoming edges. Any entry left uncounted leads to a DependencyCycleException. The passed
 * list itself is never reordered.
 */
package app.util

import components.ComponentEntry
import components.DependencyCycleException
import components.DependencyKey
import components.GraphNode
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import tasks.Task
import tasks.TaskPass
import tasks.TaskSource
import tasks.TaskUtils

public suspend fun awaitFirstSuccess(source: TaskSource): Any? {
    while (true) {
        // Runs the Main pass again and again with no pause. The loop ends only when a bit of the
        // 0x42 mask is set and every task in the returned list is done, and it then returns the
        // first task.
        source.run(TaskPass.Main).apply {
            if ((flags and 0x42) != 0) {
                @Suppress("UNCHECKED_CAST")
                val results = this.value as List<Task>
                if (results.all { TaskUtils.isDone(it) }) return results[0]
            }
        }
    }
}

public fun sortDependencies(list: ArrayList<ComponentEntry>) {
    val componentLookup = HashMap<DependencyKey, HashSet<GraphNode>>(list.size)

    for (entry in list) {
        val node = GraphNode(entry)

        // Tie Component and Key combinations to Nodes
        for (key in entry.provides) {

            // Kind 0 marks an exclusive provider, stored under isDefault false. Exclusive and
            // non-exclusive providers of the same key therefore land in separate sets.
            val isExclusive = entry.kind == 0
            val searchKey = DependencyKey(
                key = key,
                isDefault = !isExclusive,
            )
            if (!componentLookup.containsKey(searchKey)) {
                // Initialize the set for this key
                componentLookup[searchKey] = HashSet()
            }
            componentLookup[searchKey]!!.apply {
                // An exclusive component may not share its key with another component
                require(isEmpty() || !isExclusive) {
                    "Multiple components provide $key."
                }
                add(node)
            }
        }
    }

    // Now build the edges between Nodes.
    for (endpointSet in componentLookup.values) {
        for (origin in endpointSet) {
            for (dependency in origin.entry.dependencies) {

                if (dependency.relation != 0) {
                    // Only dependencies with relation 0 become edges
                    continue
                }

                // Precedence 2 looks up the non-exclusive providers of the key, and any other
                // value looks up the exclusive ones. A key nobody provides adds no edge.
                val dependencies = componentLookup[
                    DependencyKey(
                        key = dependency.key,
                        isDefault = dependency.precedence == 2,
                    ),
                ] ?: continue

                // Now we create edges between Origins & Dependencies.
                for (target in dependencies) {
                    origin.outgoing.add(target)
                    target.incoming.add(origin)
                }
            }
        }
    }

    val allNodes = HashSet<GraphNode>()
    for (set in componentLookup.values) {
        allNodes.addAll(set)
    }

    var count = 0
    val nonDependencies = HashSet<GraphNode>().apply {
        for (node in allNodes) {
            if (node.incoming.isEmpty()) {
                add(node)
            }
        }
    }

    // Each removed node deletes itself from its targets' incoming sets, and a target whose set
    // empties becomes removable. Example: A depends on B gives the edge A to B; A is removed
    // first, then B, and count reaches 2.
    while (nonDependencies.isNotEmpty()) {
        val node = nonDependencies.iterator().next()
        nonDependencies.remove(node)
        count++

        for (outgoing in node.outgoing) {
            outgoing.incoming.remove(node)
            if (outgoing.incoming.isEmpty()) {
                nonDependencies.add(outgoing)
            }
        }
    }

    // If we have left over edges we have a cycle!
    if (count != list.size) {
        val truncatedList = ArrayList<ComponentEntry>()
        for (node in allNodes) {
            // Only nodes still holding both incoming and outgoing edges are named. A node fed by a
            // cycle that depends on nothing has no outgoing edges and is left out of the message.
            if (node.incoming.isNotEmpty() && node.outgoing.isNotEmpty()) {
                truncatedList.add(node.entry)
            }
        }

        throw DependencyCycleException(
            "Dependency cycle detected: " + Arrays.toString(truncatedList.toTypedArray()),
        )
    }
}
