/*
 * Session that preloads its resources, which must be a ResourceLoader, before the base preparation
 * runs.
 */
package app.xml.resolver;

import app.core.xml.support.schema.validation.SessionConfig;

public class ResourceSession extends BaseSession {
	protected ResourceSession(SessionConfig config) {
		super(config);
	}

	@Override
	protected void prepare() {
		((ResourceLoader) resources).preload();
		super.prepare();
	}
}
