package gnnt.MEBS.CommunicateService.FrameWork;

parcelable Version;
