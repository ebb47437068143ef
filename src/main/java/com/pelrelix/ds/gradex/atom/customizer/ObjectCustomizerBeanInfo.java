/*
 * Empty abstract bean-info base for object customizers; all behaviour comes from BeanInfoSupport.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.beans.BeanInfoSupport;

public abstract class ObjectCustomizerBeanInfo extends BeanInfoSupport {
}
