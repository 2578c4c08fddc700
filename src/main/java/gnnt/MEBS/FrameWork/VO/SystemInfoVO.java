package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.CommunicateService.FrameWork.Version;

/**
 * 本应用的版本信息
 */
public class SystemInfoVO extends Version {
}
