package gnnt.MEBS.CommunicateService.Plugin;

/** Each module's plug-in service, bound by the host to log the module out. */
interface IPluginService {
	void logout();
}
