/*
 * Wraps an AbstractLookup around its own InstanceContent so that objects can be added and removed
 * directly. The static block builds one shared instance at class load, which getDefault returns,
 * while create makes separate ones.
 */
package com.zenridor.libs.eventbus;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * Description: 自定义Lookup全局对象
 */
public final class UdwLookup extends AbstractLookup {
    private InstanceContent content = null;
    private static UdwLookup def;

    static {
        def = new UdwLookup();
    }

    private UdwLookup(InstanceContent content) {
        super(content);
        // The content is kept so that add and remove change what this lookup returns.
        this.content = content;
    }

    private UdwLookup() {
        this(new InstanceContent());
    }

    /**
     * Returns this lookup, so calls can be chained.
     */
    public Lookup add(Object instance) {
        this.content.add(instance);
        return this;
    }

    public InstanceContent getContent() {
        return content;
    }

    public Lookup remove(Object instance) {
        this.content.remove(instance);
        return this;
    }

    public static UdwLookup getDefault() {
        return def;
    }

    public static UdwLookup create() {
        return new UdwLookup();
    }

}
