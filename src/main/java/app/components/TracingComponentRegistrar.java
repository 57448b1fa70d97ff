package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import components.ComponentContainer;
import components.ComponentDefinition;
import components.ComponentRegistrarSource;

/**
 * Rewraps each component definition so that named ones are created inside a trace section. Unnamed
 * ones pass through unchanged.
 */
public class TracingComponentRegistrar implements ComponentRegistrarSource{
    // runs the component's factory inside a named trace section
    private static Object wrapWithTrace(
            String name, ComponentDefinition<?> definition, ComponentContainer componentContainer) {
        try {
            TraceSection.begin(name);
            return definition.getFactory().create(componentContainer);
        } finally {
            // The finally block ends the section even when the factory throws, keeping begin and
            // end paired.
            TraceSection.end();
        }
    }

    @Override
    public List<ComponentDefinition<?>> getComponents(ComponentRegistrar registrar) {
        List<ComponentDefinition<?>> definitions = new ArrayList<>();
        for (ComponentDefinition<?> definition : registrar.getComponents()) {
            String name = definition.getName();
            if (name != null) {
                // The loop variable is reassigned below, so the lambda needs this separate
                // reference to the unwrapped factory.
                ComponentDefinition<?> original = definition;
                definition =
                        definition.withFactory(
                                componentContainer -> wrapWithTrace(name, original, componentContainer));
            }
            definitions.add(definition);
        }
        return definitions;
    }
}
