package com.pelrelix.ds.gradex.service.voltage;

import asam.d.MCDInterfaces;
import asam.d.MCDSystem;

import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.asam3d.provider.RuntimeLoaderDelegate;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A session service that logs the vehicle's battery voltage (measured by the first connected
 * interface of the diagnostic server runtime) at a fixed interval while monitoring is on.
 */
public class LoggingBatteryVoltageService extends AbstractService
{
	public static final ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(LoggingBatteryVoltageService.class);

	/** Seconds between two measurements. */
	public static final int INTERVAL_SECONDS = 10;

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LoggingBatteryVoltageService.class);

	/**
	 * Non-null exactly while monitoring. It is only read and written under the instance lock, so
	 * start and stop cannot race each other.
	 */
	private ScheduledExecutorService executor;
	/**
	 * NaN until the first successful measurement. It is written on the scheduler thread, and
	 * volatile makes the latest value visible to other threads.
	 */
	private volatile double lastVoltage = Double.NaN;

	public synchronized boolean isMonitoring()
	{
		return executor != null;
	}

	public synchronized void startMonitoring()
	{
		if (executor == null)
		{
			executor = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "Battery voltage");
				// Daemon thread, so a running monitor never keeps the JVM from exiting.
				t.setDaemon(true);
				return t;
			});
			// An initial delay of 0 takes the first reading at once. A fixed-rate task that throws
			// gets no further runs, which is why measure catches every Exception.
			executor.scheduleAtFixedRate(this::measure, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
		}
	}

	public synchronized void stopMonitoring()
	{
		if (executor != null)
		{
			// shutdownNow interrupts a measurement in progress. The next start creates a fresh
			// executor.
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Measures the voltage now (nothing while the runtime has no system or interface). */
	public void measure()
	{
		try
		{
			MCDSystem system = RuntimeLoaderDelegate.getInstance().getMCDSystem();
			MCDInterfaces interfaces = system == null ? null : system.getConnectedInterfaces();
			// Only the first connected interface is measured. With no system or no interface
			// nothing is logged, and lastVoltage keeps its previous value.
			if (interfaces != null && interfaces.getCount() > 0)
			{
				lastVoltage = interfaces.getItemByIndex(0).getBatteryVoltage();
				LOGGER.info("GRADEX.BATTERYVOLTAGE.0001", "Battery voltage: " + lastVoltage + " V");
			}
		}
		catch (Exception e)
		{
			LOGGER.debug("Battery voltage not measured", e);
		}
	}

	protected void dispose()
	{
		// Monitoring is stopped before the base disposal, so no measurement runs against a
		// disposed service.
		stopMonitoring();
		super.dispose();
	}
}
