package com.pelrelix.ds.gradex.service.hotkeys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A hot key file in the configuration directory sets the key an editor command is started with. */
class HotKeyServiceTest {

	@AfterEach
	void restoreConfigurationDir() {
		System.clearProperty("gradex.configuration.dir");
	}

	private static boolean press(int keyCode) {
		// Ctrl plus the key, dispatched through the focus manager, which is where registered hot
		// keys are matched.
		KeyEvent e = new KeyEvent(new JButton(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED);
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(e);
	}

	@Test
	void hotKeyFromFile(@TempDir Path dir) throws Exception {
		// Fields: file, command, key stroke, description. This entry gives print the key Ctrl+P in
		// place of the action's own Ctrl+Q.
		Files.writeString(dir.resolve("custom_Picture.properties"), "print=Picture,print,ctrl P,Print the picture\n");
		System.setProperty("gradex.configuration.dir", dir.toString());
		Session session = new Session(dir.toUri().toURL());
		session.addService(new HotKeyService());
		HotKeys hotKeys = (HotKeys) session.getService(HotKeys.serviceSelector);

		AtomicInteger performed = new AtomicInteger();
		Action print = new AbstractAction("Print") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				performed.incrementAndGet();
			}
		};
		// The action's own hot key, which the file entry for Picture/print overrides.
		print.putValue("hotKey", "Picture,print,ctrl Q,Print");
		hotKeys.registerActionHotKeys(List.of(print));

		// Ctrl+Q no longer starts print and Ctrl+P starts it once, so the count is exactly 1.
		press(KeyEvent.VK_Q);
		press(KeyEvent.VK_P);
		assertEquals(1, performed.get());

		hotKeys.unregisterActionHotKeys(List.of(print));
		// After unregistering, Ctrl+P does nothing and the count stays at 1.
		press(KeyEvent.VK_P);
		assertEquals(1, performed.get());
	}

	@Test
	void editorKeepsEveryHotKeyOfAFile() {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		Properties keys = new Properties();
		// One property holding two entries of four fields each. The editor must keep both, not
		// only the first.
		keys.setProperty("print", "Picture,print,ctrl P,Print,Picture,print,ctrl Q,Print again");
		keys.setProperty("zoom", "Picture,zoom,ctrl Z,Zoom");
		Hashtable<String, Properties> files = new Hashtable<>();
		files.put("custom_Picture.properties", keys);
		HotKeyServiceBeanInfo.HotKeyEditor editor = new HotKeyServiceBeanInfo.HotKeyEditor();
		editor.setValue(files);

		// The editor's value is a Hashtable from file name to that file's properties.
		Properties saved = (Properties) ((Hashtable<?, ?>) editor.getValue()).get("custom_Picture.properties");
		assertEquals("Picture,print,ctrl P,Print,Picture,print,ctrl Q,Print again", saved.getProperty("print"));
		assertEquals("Picture,zoom,ctrl Z,Zoom", saved.getProperty("zoom"));
	}
}
