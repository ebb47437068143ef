package com.pelrelix.ds.beans;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Finds the editor and the view for a property of a bean.
 */
public final class ExtraPropertyUtilities {
	private ExtraPropertyUtilities() {
	}

	/**
	 * The editor named by the descriptor, else the one registered for the property type; an
	 * ExtendedPropertyEditor is given the bean and descriptor. Null when none is found.
	 */
	public static PropertyEditor getPropertyEditor(Object bean, PropertyDescriptor descriptor) {
		PropertyEditor editor = null;
		Class<?> editorClass = descriptor.getPropertyEditorClass();
		if (editorClass != null) {
			try {
				// Needs an accessible no-argument constructor; on any failure the descriptor's own
				// createPropertyEditor is tried with the bean.
				editor = (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				editor = descriptor.createPropertyEditor(bean);
			}
		}
		// The type's registered editor is used only when the descriptor gave none; a null property
		// type skips this lookup.
		if (editor == null && descriptor.getPropertyType() != null) {
			editor = PropertyEditorManager.findEditor(descriptor.getPropertyType());
		}
		if (editor instanceof ExtendedPropertyEditor) {
			ExtendedPropertyEditor epe = (ExtendedPropertyEditor) editor;
			// Bean and descriptor are set however the editor was found.
			epe.setBean(bean);
			epe.setPropertyDescriptor(descriptor);
		}
		// May be null; EditProperty then uses a DefaultPropertyEditor.
		return editor;
	}

	/**
	 * The component showing the property: the editor's custom editor if it has one, a check box for
	 * booleans, a choice list when it has tags, else a text field.
	 */
	public static Component getPropertyView(PropertyDescriptor descriptor, PropertyEditor editor) {
		// A custom editor takes precedence, but a null component falls through to the built-in
		// views.
		if (editor.supportsCustomEditor()) {
			Component c = editor.getCustomEditor();
			if (c != null) {
				return c;
			}
		}
		Class<?> type = descriptor == null ? null : descriptor.getPropertyType();
		// Only the primitive boolean type gets a check box; a Boolean property goes on to the tag
		// or text views.
		if (type == boolean.class) {
			return new BooleanPropertyView(editor);
		}
		if (editor.getTags() != null) {
			return new SelectorPropertyView(editor);
		}
		return new PropertyTextField(editor);
	}
}
