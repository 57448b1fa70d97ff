/*
 * Rewrites each component from a registrar so that, when it has a name, its factory runs between
 * FirebaseTrace.pushTrace and popTrace under that name. Unnamed components pass through unchanged,
 * and the list keeps the registrar's order.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor{
    // runs the component's factory inside a named trace section
    private static Object wrapWithTrace(
            String name, Component<?> definition, ComponentContainer componentContainer) {
        try {
            FirebaseTrace.pushTrace(name);
            return definition.getFactory().create(componentContainer);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> definitions = new ArrayList<>();
        for (Component<?> definition : registrar.getComponents()) {
            String name = definition.getName();
            if (name != null) {
                // definition is reassigned next, so the lambda captures original instead, which
                // stays effectively final.
                Component<?> original = definition;
                definition =
                        ((Component<Object>) definition).withFactory(
                                componentContainer -> wrapWithTrace(name, original, componentContainer));
            }
            definitions.add(definition);
        }
        return definitions;
    }
}
