package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.MethodKey;
import com.pelrelix.ds.beans.MethodResultDecoder;
import com.pelrelix.ds.swing.FixedWindowsTreeUI;
import com.pelrelix.ds.swing.tree.DynamicMutableTreeNode;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Each response returned by a command is exposed in a TreeControl. The tree
 * allows expansion and, if a node is expandable, the user can simply click the
 * node and the options appear under that node. Only public methods are exposed.
 * If a node is likely to contain a list of entries, then a method like
 * "getItemByIndex(int index)" is called to expose the list. Nodes that have no
 * potential to expand are typically the following: - The response is null -
 * The response is void
 * <p>
 * Method calls can also be added (and excluded) if required.
 */
public class ObjectInspectorTreeControl extends JPanel {

	private static final long serialVersionUID = 563897590008926080L;
	private static final ApplicationLogger LOGGER = ApplicationLogger
			.getLogger(ObjectInspectorTreeControl.class);
	private final BorderLayout borderLayout1 = new BorderLayout();
	private final JScrollPane treeScrollPane = new JScrollPane();
	public static final String DESCRIPTION_NOT_EXECUTED = "<Not executed>";

	/**
	 * Primitive and wrapper classes are separate keys, so both must be registered; a value of type
	 * Integer is looked up by Integer.class, never by Integer.TYPE.
	 */
	public ObjectInspectorTreeControl() {
		// basic types are not examined
		responseAttributes.setExpandable(Integer.TYPE, false);
		responseAttributes.setExpandable(Integer.class, false);
		responseAttributes.setExpandable(Long.TYPE, false);
		responseAttributes.setExpandable(Long.class, false);
		responseAttributes.setExpandable(Short.TYPE, false);
		responseAttributes.setExpandable(Short.class, false);
		responseAttributes.setExpandable(Byte.TYPE, false);
		responseAttributes.setExpandable(Byte.class, false);
		responseAttributes.setExpandable(String.class, false);
		responseAttributes.setExpandable(Boolean.TYPE, false);
		responseAttributes.setExpandable(Boolean.class, false);
		responseAttributes.setExpandable(Float.TYPE, false);
		responseAttributes.setExpandable(Float.class, false);
		responseAttributes.setExpandable(Double.TYPE, false);
		responseAttributes.setExpandable(Double.class, false);

		// A failure to lay out the panel is only logged, so construction always completes and the
		// attribute tables stay usable.
		try {
			jbInit();
		} catch (Exception ex) {
			LOGGER.error("GRADEX.SWGDLYBASE.0054", ex, ex);
		}
	}

	private void jbInit() throws Exception {// NOSONAR
		setLayout(this.borderLayout1);
		add(this.treeScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Show the given object as the root of a new tree.
	 * 
	 * @param root the object to inspect
	 * @param showInheritedMethods whether inherited public methods are listed
	 */
	public void setRoot(Object root, boolean showInheritedMethods) {
		// A null root gives the description "null; null" and a node that allows no children.
		MutableTreeNode rootNode = new ObjectViewTreeNode(getName(root) + "; "
				+ getClassName(root == null ? null : root.getClass()), root,
				showInheritedMethods);
		JTree tree = new JTree(rootNode);
		tree.setUI(new FixedWindowsTreeUI());
		// Each call adds a fresh tree to the viewport, so the previous root is no longer shown.
		this.treeScrollPane.getViewport().add(tree, null);
		setVisible(true);
	}

	/**
	 * Nodes have a description and, potentially, an object representing the
	 * response an object. The object is used to locate new children on
	 * expansion.
	 */
	private class ObjectViewTreeNode extends DynamicMutableTreeNode {

		private static final long serialVersionUID = -4567508252334743193L;
		private final Object browsable; // browsed object
		private final boolean showInheritedMethods;

		// construct with description and object
		public ObjectViewTreeNode(String description, Object browsable,
				boolean showInheritedMethods) {
			super(description);
			this.showInheritedMethods = showInheritedMethods;
			this.browsable = browsable;
			// The browsable decides expandability: null and void never expand, an empty array
			// shows no expander, and other objects follow the registered response attributes.
			if (this.browsable == null) {
				setAllowsChildren(false); // nothing to browse
			} else if (this.browsable instanceof Class) {
				// A Class browsable stands for a method's declared return type before the method
				// has been run.
				setAllowsChildren(!((Class<?>) this.browsable).equals(Void.TYPE)); // browsing
			} else if (this.browsable instanceof WithArgsMethod[]) {
				setAllowsChildren(true);
			} else if (this.browsable instanceof Object[]) {
				setAllowsChildren(((Object[]) this.browsable).length != 0);
			} else {
				// unless indicated otherwise generate children
				setAllowsChildren(responseAttributes
						.isExpandable(this.browsable.getClass()));
			}
		}

		public void addMethod(Method method) {
			// intentionally empty
		}

		/**
		 * Expand a method call with arguments with all possible values.
		 * 
		 * @param parentNode the parent node
		 * @param browsable the browsable object which holds the method
		 * @param method the composite method incorporating one or more possible
		 *            argument set combinations.
		 */
		public void expandWithArguments(MutableTreeNode parentNode,
				Object browsable, WithArgsMethod method) {
			// Each element of the argument sets must itself be an Object[]; it is cast and passed
			// as the full argument list of one call.
			Object[] argsSets = method.getArgSets(browsable);
			if (argsSets == null) {
				return;
			}
			for (Object argSet : argsSets) {
				try {
					// Each successful call adds one child to this node, not to parentNode; a call
					// that fails is logged and skipped, so the remaining argument sets still run.
					final Method realMethod = method.getMethod();
					if (!realMethod.isAccessible()) {
						realMethod.setAccessible(true);
					}
					Object newBrowsable = realMethod.invoke(browsable,
							(Object[]) argSet);
					String value = getMethodResultAsString(realMethod,
							newBrowsable);
					String description = getMethodDescription(realMethod,
							getArgsDescription((Object[]) argSet), value);
					add(new ObjectViewTreeNode(description, newBrowsable,
							showInheritedMethods));
				} catch (InvocationTargetException e) {
					String description = getMethodDescription(
							method.getMethod(),
							getArgsDescription((Object[]) argSet), null);
					LOGGER.error("GRADEX.SWGDLYBASE.0055",
							"Failed method call: " + description + "; "
									+ getMessage(e), e);
				} catch (Exception e) {
					String description = getMethodDescription(
							method.getMethod(),
							getArgsDescription((Object[]) argSet), null);
					LOGGER.error("GRADEX.SWGDLYBASE.0056",
							"Failed method call: " + description + "; "
									+ getMessage(e), e);
				}
			}
		}

		private void addChildException() {
			// add exception string as children
			Exception exception = (Exception) this.browsable;
			CharArrayWriter caw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(caw);
			if (exception != null) {
				exception.printStackTrace(pw);
			}
			pw.close();
			caw.close(); // can omit, no-function
			char[] chars = caw.toCharArray();
			int startPos = 0;
			// Text after the last control character is never added, which matters little because
			// printStackTrace ends every line with a line separator.
			for (int pos = 0; pos < chars.length; pos++) {
				if (Character.isISOControl(chars[pos])) {
					String segment = new String(chars, startPos, pos
							- startPos);
					add(new DefaultMutableTreeNode(segment));
					// next line starts at next non-whitespace char
					while ((pos < chars.length)
							&& Character.isWhitespace(chars[pos])) {
						pos++;
					}
					startPos = pos; // start of next segment
				}
			}
		}

		// Browse a Class
		private void addChildClass() {
			// Methods are listed but never invoked, because there is no instance; only expandable
			// return types keep a Class, so a node can be opened further.
			Method[] methods = getMethodsFromClass((Class<?>) this.browsable,
					this.showInheritedMethods);
			for (Method method : methods) {
				if (hideMethod(method)) {
					// do nothing
				} else {
					Class<?> returnType;
					if (responseAttributes.isExpandable(method.getReturnType())) {
						returnType = method.getReturnType();
					} else {
						returnType = null;
					}
					add(new ObjectViewTreeNode(getMethodDescription(method,
							getArgsClassDescription(method),
							DESCRIPTION_NOT_EXECUTED), returnType,
							this.showInheritedMethods));
				}
			}
		}

		// get all response method details
		private void addChildMethod(Method getItemByIndexMethod,
				Method getCountMethod) {
			// A list is expanded only when both getItemByIndex and getCount are present; otherwise
			// nothing is added for the item method.
			if ((getItemByIndexMethod != null) && (getCountMethod != null)) {
				int count;
				try {
					// A long count is narrowed to int, so counts above Integer.MAX_VALUE wrap; any
					// other return type fails the Integer cast and the count becomes 0.
					if (getCountMethod.getReturnType().equals(Long.TYPE)) { //NOSONAR
						count = ((Long) getCountMethod.invoke(this.browsable))
								.intValue(); // use int
					} else {
						count = ((Integer) getCountMethod.invoke(this.browsable))
								.intValue();
					}
				} catch (Exception ex) {
					count = 0;
					LOGGER.error("GRADEX.SWGDLYBASE.0058",
							"ObjectInspectorTreeControl> " + getCountMethod,
							ex);
				}

				// A count of 0, whether real or caused by a failure, shows one "<no values>" node
				// that can still be expanded through its return type.
				if (count == 0) {
					add(new ObjectViewTreeNode(getMethodDescription(
							getItemByIndexMethod, getArgsClassDescription(getItemByIndexMethod),
							"<no values>"), getItemByIndexMethod.getReturnType(),
							this.showInheritedMethods));
				} else {
					WithArgsMethod method = createGetItemAtIndexWithArgsMethod(
							getItemByIndexMethod, getCountMethod);
					// The default factory returns null, so lists are only expanded when a subclass
					// supplies the per-index method.
					if (method != null) {
						// expand all into individual calls to method
						expandWithArguments(this, this.browsable, method);
					}
				}
			}
		}

		private void addChildMethodWithNoArgs(Method method) {
			String description = DESCRIPTION_NOT_EXECUTED;
			Class<?> returnType = method.getReturnType();
			Class<?>[] parameterTypes = method.getParameterTypes();
			Object returnValue;

			// Until the method runs, the node browses the return type, so it can show the type's
			// methods without invoking anything.
			returnValue = method.getReturnType();

			boolean argsConsumed = false;
			// Only non-void, zero-argument methods that have not been turned off in the method
			// attributes are run; everything else stays "<Not executed>" unless a registered
			// WithArgsMethod expands it.
			if ((parameterTypes.length == 0)
					&& !returnType.equals(Void.TYPE)
					&& methodAttributes.getInvokeMethod(method)) {
				try {
					// invoke methods that take no parameters
					returnValue = method.invoke(this.browsable); // invoke no
																	// args
					description = getMethodResultAsString(method, returnValue);
				} catch (Exception e) {
					// Reflection wraps the target's exception, so the cause is unwrapped and the
					// node shows the real failure; an Exception cause then expands into its stack
					// trace lines.
					Throwable t = (e.getCause() == null) ? e : e.getCause();
					// add the node with exception stack trace as children
					returnValue = t;
					description = getDescription(t);
				}
			} else {
				WithArgsMethod wMethod = withArgsMethods
						.getWithArgsMethod(method);
				if (wMethod != null) {
					// expand all into individual calls to wMethod
					expandWithArguments(this, this.browsable, wMethod);
					argsConsumed = true;
				}
			}
			if (!argsConsumed) {
				// create node for the method
				add(new ObjectViewTreeNode(getMethodDescription(method,
						getArgsClassDescription(method), description),
						returnValue, this.showInheritedMethods));
			}
		}

		private void addChildGeneral() {
			Method[] methods = getMethodsFromClass(
					this.browsable.getClass(), this.showInheritedMethods);
			Method getItemByIndexMethod = null;
			Method getCountMethod = null;

			for (Method candidate : methods) {
				Method method = candidate;
				if (hideMethod(method)) {
					continue; // exclude this method
				}
				// setAccessible lets public methods of non-public classes be invoked; hidden
				// non-public methods are skipped before this point.
				if (!method.isAccessible()) {
					method.setAccessible(true);
				}
				// getItemByIndex is held back so that addChildMethod can pair it with getCount;
				// getCount is still shown as an ordinary node.
				if (method.getName().equals("getItemByIndex")) {
					getItemByIndexMethod = method;
					continue; // handled later
				}
				if (method.getName().equals("getCount")) {
					getCountMethod = method;
				}
				addChildMethodWithNoArgs(method);
			}
			addChildMethod(getItemByIndexMethod, getCountMethod);
		}

		// add children
		@Override
		public void addChildren() {
			// Exception is tested first because an exception is also a general object and would
			// otherwise be browsed by its getters.
			if (this.browsable instanceof Exception) {
				addChildException();
			} else if (this.browsable instanceof Object[]) {
				// list indices starting at index 0
				Object[] contents = (Object[]) this.browsable;
				for (int i = 0; i < contents.length; i++) {
					add(new ObjectViewTreeNode("[" + i + "]: "
							+ getName(contents[i]), contents[i],
							this.showInheritedMethods));
				}
			} else if (this.browsable instanceof byte[]) {
				byte[] contents = (byte[]) this.browsable;
				for (int i = 0; i < contents.length; i++) {
					add(new ObjectViewTreeNode("[" + i + "]: "
							+ new Byte(contents[i]), null,
							this.showInheritedMethods));
				}
			} else if (this.browsable instanceof Class) {
				addChildClass();
			} else if (this.browsable != null) {
				addChildGeneral();
			}
		}
	} // end class ObjectViewTreeNode

	protected Method[] getMethodsFromClass(Class<?> clazz,
			boolean showInheritedMethods) {
		// getMethods includes inherited public methods, and getDeclaredMethods returns only this
		// class's own methods, including non-public ones that hideMethod later drops.
		if (showInheritedMethods) {
			return clazz.getMethods();
		} else {
			return clazz.getDeclaredMethods();
		}
	}

	protected WithArgsMethod createGetItemAtIndexWithArgsMethod(
			Method getItemByIndexMethod, Method getCountMethod) {
		return null;
	}

	public String getDescription(Throwable t) {
		return t.toString();
	}

	/**
	 * Controls whether responses of a given class can be expanded.
	 */
	public static class ResponseAttributes extends Hashtable {
		private static final long serialVersionUID = -3227714492585208015L;
		private static final boolean expandableDefault = true;

		public ResponseAttributes() {
		}

		// class is expandable ?
		public boolean isExpandable(Class response) {
			ResponseRecord a = get(response);
			if (a == null) {
				// not present - return default
				return expandableDefault;
			} else {
				return a.expandable;
			}
		}

		// set expandable property for a class
		public void setExpandable(Class responseClass, boolean expandable) {
			ResponseRecord a = get(responseClass);
			if (a != null) {
				// exists okay
				a.expandable = expandable; // set the expandable property
			} else {
				// must first create instance
				if (!expandable) {
					a = create(responseClass);
					a.expandable = expandable; // set the expandable property
				} else {
					// store as default; no action
				}
			}
		}

		// create record for class
		private ResponseRecord create(Class responseClass) {
			ResponseRecord a = new ResponseRecord();
			put(responseClass, a);
			return a;
		}

		// get record for class
		private ResponseRecord get(Class responseClass) {
			return (ResponseRecord) super.get(responseClass);
		}

	} // end ResponseAttributes

	/**
	 * Controls behaviour of a match on a full name; that is, class/method name
	 * and parameter signature.
	 */
	public static class MethodAttributes extends Hashtable {
		private static final long serialVersionUID = 8424740056047829175L;
		private static final boolean invokeMethodDefault = true;

		public MethodAttributes() {
		}

		// method is invoked ?
		public boolean getInvokeMethod(Method method) {
			ResponseRecord a = get(new MethodKey(method));
			if (a == null) {
				// not present - return default
				return invokeMethodDefault;
			} else {
				return a.expandable;
			}
		}

		/**
		 * Set the attributes of a specific method. Specific methods can have
		 * specific attributes such as whether they should be executed or not.
		 * 
		 * @param classWithMethod the class where the method is defined
		 * @param methodName
		 * @param invokeMethod
		 */
		public void setInvokeMethod(Class classWithMethod, String methodName,
				boolean invokeMethod) {
			setInvokeMethod(classWithMethod, methodName, null, null,
					invokeMethod);
		}

		/**
		 * Sets the invoke method attribute for a method
		 * 
		 * @param classWithMethod
		 * @param methodName
		 * @param parameterTypes
		 * @param returnType
		 * @param invokeMethod
		 */
		public void setInvokeMethod(Class classWithMethod, String methodName,
				Class[] parameterTypes, Class returnType, boolean invokeMethod) {
			try {
				MethodKey key = new MethodKey(classWithMethod, methodName,
						parameterTypes, returnType);
				createResponseRecord(key, invokeMethod);
			} catch (Exception e) {
				LOGGER.error("GRADEX.SWGDLYBASE.0059", e, e);
			}
		}

		public void setInvokeMethod(Method method, boolean invokeMethod) {
			try {
				MethodKey key = new MethodKey(method);
				createResponseRecord(key, invokeMethod);
			} catch (Exception e) {
				LOGGER.error("GRADEX.SWGDLYBASE.0139", e, e);
			}
		}

		private void createResponseRecord(MethodKey key, boolean invokeMethod)
				throws Exception {
			ResponseRecord a = get(key);
			if (a == null) {
				a = new ResponseRecord();
				put(key, a);
			}
			a.expandable = invokeMethod;
		}

		protected ResponseRecord get(MethodKey key) {
			return (ResponseRecord) super.get(key);
		}
	} // end MethodAttributes

	/** Internal representation of an attribute record */
	static class ResponseRecord {
		private boolean expandable;
	} // end ResponseRecord

	private final ResponseAttributes responseAttributes = new ResponseAttributes();
	private final MethodAttributes methodAttributes = new MethodAttributes();
	private final MethodResultDecoder resultDecoder = new MethodResultDecoder();
	private final WithArgsMethods withArgsMethods = new WithArgsMethods();

	/**
	 * Return the attributes of a specific class. This can be used to set
	 * attributes similar to the following: <code>
	   responseAttributes.setExpandable(Integer.TYPE, false);
	   responseAttributes.setExpandable(Integer.class, false);
	 </code>
	 */
	public ResponseAttributes getResponseAttributes() {
		return responseAttributes;
	}

	/**
	 * Return the attributes of a specific method. This can be used to set
	 * attributes
	 */
	public MethodAttributes getMethodAttributes() {
		return methodAttributes;
	}

	public String getMethodResultAsString(Method method, Object result) {
		return resultDecoder.getResultAsString(method, result);
	}

	public WithArgsMethods getWithArgsMethods() {
		return withArgsMethods;
	}

	// ---------------------------------------------------------------------------
	// Utility Methods
	// ---------------------------------------------------------------------------

	// Produce a String representation of an object
	public static String getName(Object value) {
		if (value instanceof String) {
			return "\"" + value + "\"";
		} else {
			return value + "";
		}
	}

	// Produce the simple name of a class
	public static String getClassName(Class value) {
		if (value == null) {
			return null;
		}
		String className = value.getName();
		// For a name with no package, lastIndexOf returns -1, so the whole name is kept; nested
		// classes keep their "$" part, such as "Outer$Inner".
		return className.substring(className.lastIndexOf('.') + 1);
	}

	// format a description suffix
	public static String getMethodDescription(Method method, String args,
			String response) {
		// Example: getSize(int)[Long]: 5. A null response leaves out the ": " suffix.
		return method.getName() + "(" + args + ")[" + getClassName(method.getReturnType()) + "]"
				+ (response == null ? "" : ": " + response);
	}

	// Provide a description of the argument class list
	public static String getArgsClassDescription(Method method) {
		Class<?>[] args = method.getParameterTypes();
		String result = "";
		for (int i = 0; i < args.length; i++) {
			// Parameter types use fully qualified names, such as "int,java.lang.String".
			result = result.concat(args[i].getName() + ((i < args.length - 1) ? "," : ""));
		}
		return result;
	}

	// Provide a description of the argument list
	public String getArgsDescription(Object[] args) {
		String result = "";
		for (int i = 0; i < args.length; i++) {
			result = result.concat(getName(args[i]) + ((i < args.length - 1) ? "," : ""));
		}
		return result;
	}

	public class WithArgsMethods {

		private final Hashtable withArgsMethods = new Hashtable<>();

		public WithArgsMethods() {
		}

		// Register a WithArgsMethod
		public void register(WithArgsMethod method) {
			if (method != null) {
				// Registration is keyed by the underlying Method, so registering a second
				// WithArgsMethod for the same method replaces the first.
				withArgsMethods.put(new MethodKey(method.getMethod()), method);
			}
		}

		// get a registered WithArgsMethod
		public WithArgsMethod getWithArgsMethod(Method method) {
			return (WithArgsMethod) withArgsMethods.get(new MethodKey(method));
		}
	}

	public String getMessage(Exception e) {
		return e.getMessage();
	}

	/**
	 * Decide whether a method is left out of the tree expansion.
	 * 
	 * @return true if the method is not public and so is unused for the tree
	 *         expansion; otherwise return false
	 */
	public static boolean hideMethod(Method method) {
		return !Modifier.isPublic(method.getModifiers());
	}

}
