package gnnt.MEBS.FrameWork.VO;

public class AboutVO
{

  private String copyright;
  private String custPhone;
  private String mail;
  /**
   * The publish date is kept as a string, so no date format is parsed or enforced here.
   */
  private String publishDate;
  private String website;

  public String getCopyright()
  {
    return copyright;
  }

  public void setCopyright(String copyright)
  {
    this.copyright = copyright;
  }

  public String getCustPhone()
  {
    return custPhone;
  }

  public void setCustPhone(String custPhone)
  {
    this.custPhone = custPhone;
  }

  public String getMail()
  {
    return mail;
  }

  public void setMail(String mail)
  {
    this.mail = mail;
  }

  public String getPublishDate()
  {
    return publishDate;
  }

  public void setPublishDate(String publishDate)
  {
    this.publishDate = publishDate;
  }

  public String getWebsite()
  {
    return website;
  }

  public void setWebsite(String website)
  {
    this.website = website;
  }

}
