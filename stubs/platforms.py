#!/usr/bin/env python3
"""Platform stand-in: a small working replacement for the publication platforms' web sites
(Wanfang, Chaoxing, Cqvip, CNKI, Springer, ScienceDirect), for runs and tests on this machine.

It is the HTTP proxy that HttpUtils talks to when a caller passes proxyIp = true: it listens on the
host and port of src/main/resources/proxyIps.properties. The http hosts come as requests with an
absolute URL; the https hosts come as CONNECT host:443, and the stand-in terminates TLS itself with
a certificate that it makes at start for those names. Every answer is computed from the request and
the catalogue beside this file (stubs/catalogue.json); other hosts get a 404 or a refused CONNECT.

  stubs/platforms.py CMD ARGS...  serves while CMD runs, with JAVA_TOOL_OPTIONS (a trust store: the
                                  JDK's cacerts plus the stand-in's certificate) and http_proxy set;
                                  exits with CMD's status
  stubs/platforms.py              serves until stopped and prints the two settings to use
"""
import calendar, datetime, html, json, os, re, secrets, shutil, socketserver, ssl, subprocess, sys
import tempfile, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = json.load(open(os.path.join(HERE, "catalogue.json"), encoding="utf-8"))
HTTPS_HOSTS = ["navi.cnki.net", "kns.cnki.net", "oversea.cnki.net", "link.springer.com", "www.sciencedirect.com"]
PAGE_SIZE = 2  # articles per listing page on Springer and ScienceDirect
SESSIONS = set()  # Cqvip session cookies handed out by its home page
TOKENS = {}  # ScienceDirect entitledToken -> the pii whose page issued it
PII_PREFIX = "S2352864"  # ScienceDirect article ids: this prefix and the catalogue's article id
esc = html.escape


def platform_journal(platform, journal_id):
    """The catalogue journal that a platform serves under journal_id, or None."""
    entry = CATALOGUE["platforms"][platform]
    return CATALOGUE["journals"][entry["source"]] if entry["journal"] == journal_id else None


def find_issue(platform, journal_id, year=None, volume=None, issue=None):
    """The issue asked for; {} when the journal or the issue is not in the catalogue."""
    journal = platform_journal(platform, journal_id)
    for iss in journal["issues"] if journal else []:
        if ((year is None or iss.get("year") == year) and (volume is None or iss.get("volume") == volume)
                and issue is not None and iss["issue"].lstrip("0") == issue.lstrip("0")):
            return iss
    return {}


def issue_articles(*args):
    return find_issue(*args).get("articles", [])


def find_article(platform, value, key="id"):
    """(journal, issue, article) for the platform's article whose key is value, or None."""
    journal = CATALOGUE["journals"][CATALOGUE["platforms"][platform]["source"]]
    for iss in journal["issues"]:
        for art in iss["articles"]:
            if art.get(key) == value:
                return journal, iss, art
    return None


def labels(author):
    return ",".join(str(a) for a in author["affs"])


def corresponding(art):
    return [a for a in art["authors"] if a.get("email")]


def listing_page(arts, query):
    """The page of a listing that the query asks for, and the listing's number of pages."""
    page = int(query.get("page", "1"))
    return arts[(page - 1) * PAGE_SIZE:page * PAGE_SIZE], (len(arts) + PAGE_SIZE - 1) // PAGE_SIZE


def english_date(iso, with_day=True):
    d = datetime.date.fromisoformat(iso if len(iso) > 7 else iso + "-01")
    return (str(d.day) + " " if with_day else "") + d.strftime("%B %Y")


# ---- Wanfang: one JSON record per article ----

def wanfang(method, path, query, form, cookies):
    if method != "POST" or path != "/sns/third-web/per/perio/articleList":
        return 404, "", "text/plain"
    journal_id, year, issue = query.get("perioId", ""), query.get("publishYear", ""), query.get("issueNum", "")
    journal, iss, rows = platform_journal("wanfang", journal_id), find_issue("wanfang", journal_id, year, None, issue), []
    for art in iss.get("articles", []):
        affs = [a["cn"] for a in art["affiliations"]]
        published = calendar.timegm(datetime.date.fromisoformat(art["published"]).timetuple()) * 1000
        rows.append({
            "Id": journal_id + art["id"], "DOI": art["doi"], "PublishYear": year, "Volum": iss["volume"], "Issue": issue,
            "ISSN": journal["issn"], "PublishDate": str(published), "OriginalClassCode": [art["clc"]],
            "Title": [art["titleCn"], art["titleEn"]], "Column": art["column"],
            "Abstract": [art["absCn"], art["absEn"]], "Page": art["fpage"] + "-" + art["lpage"],
            "OriginalOrganization": [";".join(affs)],
            "Creator": [a["cn"] for a in art["authors"]], "ForeignCreator": [a["en"] for a in art["authors"]],
            "AuthorOrg": [a["cn"] + ":" + ";".join(affs[i - 1] for i in a["affs"]) + "." for a in art["authors"]],
            "Keywords": art["keywordsCn"], "ForeignKeywords": art["keywordsEn"], "Fund": [art["fundCn"]]})
    return 200, json.dumps({"pageRow": rows, "totalRow": len(rows)}, ensure_ascii=False), "application/json"


# ---- Chaoxing: a search answer that lists the article pages, and the article pages ----

def chaoxing(method, path, query, form, cookies):
    if path == "/gas/search":
        issue = re.sub(r"^第(.*)期$", r"\1", query.get("issue", ""))
        arts = issue_articles("chaoxing", query.get("mags", ""), query.get("sectyear", ""), None, issue)
        data = [{"basic_title": a["titleCn"], "basic_title_url": "/detail_" + a["id"] + ".html"} for a in arts]
        return 200, json.dumps({"data": [{"datainfo": {"data": data, "total": len(data)}}]}, ensure_ascii=False), \
            "application/json"
    match = re.fullmatch(r"/detail_(\w+)\.html", path)
    found = match and find_article("chaoxing", match.group(1))
    if not found:
        return 404, "", "text/plain"
    journal, iss, art = found
    affs, many = art["affiliations"], len(art["affiliations"]) > 1
    aff_cn = "(" + ";".join("%d.%s" % (i + 1, a["cn"]) for i, a in enumerate(affs)) + ")" if many else affs[0]["cn"]
    aff_en = "(" + "; ".join("%d. %s" % (i + 1, a["en"]) for i, a in enumerate(affs)) + ")" if many else affs[0]["en"]
    corresp = corresponding(art)[0]
    refs = []
    for i, r in enumerate(art["refs"]):
        refs.append('<p class="reference" data-meta-name="参考文献.条目">[%d] %s. %s[J]. %s, %s, %s(%s): %s-%s.</p>'
                    % (i + 1, r["authors"], r["title"], r["source"], r["year"], r["volume"], r["issue"], r["fpage"], r["lpage"]))
    cite = "%s.%s[J].%s,%s,第%s卷(%s):%s-%s." % (",".join(a["cn"] for a in art["authors"]), art["titleCn"],
                                               journal["nameCn"], iss["year"], iss["volume"], iss["issue"], art["fpage"], art["lpage"])
    page = f"""<html><body><input type="hidden" class="GBTInputId" value="{esc(cite)}">
<div id="qwcontentDivId">
<h1 class="title">{art["titleCn"]}</h1>
<p class="author_info">{", ".join(a["cn"] + "<sup>" + labels(a) + "</sup>" for a in art["authors"])}</p>
<p class="author_organization">{aff_cn}</p>
<p class="abstract"><b class="key">摘 要：</b>{art["absCn"]}</p>
<p class="keywords"><b class="key">关键词：</b>{"；".join(art["keywordsCn"])}</p>
<p class="received_date"><b class="key">收稿日期：</b>{art["received"]}</p>
<p class="received_date"><b class="key">修回日期：</b>{art["revised"]}</p>
<p class="fund_project"><b class="key">基金项目：</b>{art["fundCn"]}</p>
<p class="corresponding_author"><b class="key">通信作者：</b>{corresp["cn"]}, E-mail: {corresp["email"]}</p>
<p class="digital_object_unique_identifier"><b class="key">DOI:</b>{art["doi"]}</p>
<p class="title_translate">{art["titleEn"]}</p>
<p class="author_info_translate">{", ".join(a["en"] + "<sup>" + labels(a) + "</sup>" for a in art["authors"])}<br>{aff_en}</p>
<p class="abstract_translate"><b class="key">Abstract:</b> {art["absEn"]}</p>
<p class="keywords_translate"><b class="key">Key words:</b> {"; ".join(art["keywordsEn"])}</p>
<p class="content">参考文献</p>
{"".join(refs)}
</div></body></html>"""
    return 200, page, "text/html; charset=utf-8"


# ---- Cqvip: a home page that sets the session, the issue's list for that session, article pages ----

def cqvip(method, path, query, form, cookies):
    if path == "/":
        token = secrets.token_hex(8)
        SESSIONS.add(token)
        return 200, "<html><body><h1>维普期刊</h1></body></html>", "text/html; charset=utf-8", \
            [("Set-Cookie", "ASP.NET_SessionId=" + token + "; Path=/; HttpOnly")]
    if method == "POST" and path == "/Journal/RightArticle":
        model = json.loads(form.get("journalArticalInfoModel", "{}"))
        arts = issue_articles("cpvip", model.get("gch", ""), model.get("year", ""), None, model.get("num", "")) \
            if cookies.get("ASP.NET_SessionId") in SESSIONS else []
        items = "".join('<li><a href="/Qikan/Article/Detail?id=%s">%s</a></li>' % (a["id"], a["titleCn"]) for a in arts)
        return 200, "<ul>" + items + "</ul>", "text/html; charset=utf-8"
    found = path == "/Qikan/Article/Detail" and find_article("cpvip", query.get("id", ""))
    if not found:
        return 404, "", "text/plain"
    journal, iss, art = found
    spans = lambda values: "".join("<span><a><span>%s</span></a></span>" % v for v in values)
    page = f"""<html><body><div class="article-title"><h1>{art["titleCn"]}</h1><em>{art["titleEn"]}</em></div>
<div class="abstract"><span class="abstract"><span>{art["absCn"]}</span></span><em><span>{art["absEn"]}</span></em></div>
<div class="author"><span>作者</span><span>{"".join("<span><a>%s</a></span>" % a["cn"] for a in art["authors"])}</span>
<em><span>{";".join(a["en"] for a in art["authors"])}({";".join(a["en"] for a in art["affiliations"])})</span></em></div>
<div class="organ"><span>机构地区</span><span>{spans(a["cn"] for a in art["affiliations"])}</span>
<em>{"".join("<span>%s</span>" % a["en"] for a in art["affiliations"])}</em></div>
<div class="fund"><span>基金</span><span>{art["fundCn"]}。</span></div>
<div class="subject">{"".join("<span><a>%s</a></span>" % k for k in art["keywordsCn"])}
<em>{"".join("<span>%s</span>" % k for k in art["keywordsEn"])}</em></div>
<div class="article-detail"><div class="class"><span>分类号</span><span><a title="{art["clc"]}">{art["clc"]}</a></span></div></div>
<span class="vol">《{journal["nameCn"]}》{iss["year"]}年第{iss["issue"]}期{art["fpage"]}-{art["lpage"]},共{int(art["lpage"]) - int(art["fpage"]) + 1}页</span>
</body></html>"""
    return 200, page, "text/html; charset=utf-8"


# ---- CNKI: year list, the issue's rows, the Chinese (kns) and English (oversea) article pages ----

def cnki_list(method, path, query, form, cookies):
    match = re.fullmatch(r"/knavi/journals/(\w+)/(yearList|papers)", path)
    journal = match and platform_journal("cnki", match.group(1))
    if not journal:
        return 404, "", "text/plain"
    if match.group(2) == "yearList":
        years = {}
        for iss in journal["issues"]:
            years.setdefault(iss["year"], []).append('<dd><a id="yq%s%02d" value="%s%02d">No.%02d</a></dd>' % (
                iss["year"], int(iss["issue"]), iss["year"], int(iss["issue"]), int(iss["issue"])))
        blocks = "".join('<dl id="%s_Year_Issue"><dt>%s</dt>%s</dl>' % (y, y, "".join(d)) for y, d in years.items())
        return 200, '<div class="yearissuepage">' + blocks + "</div>", "text/html; charset=utf-8"
    year_issue = query.get("yearIssue", "")
    arts = issue_articles("cnki", match.group(1), year_issue[:4], None, year_issue[4:]) if len(year_issue) == 6 else []
    rows = "".join('<dd class="row"><span class="name"><a>%s</a></span><ul class="opts"><li class="btn-view">'
                   '<a href="/kcms/detail/detail.aspx?dbcode=CJFD&amp;filename=%s%s&amp;tablename=CJFDLAST%s">阅读</a>'
                   '</li></ul></dd>' % (a["titleCn"], match.group(1), a["id"], year_issue[:4]) for a in arts)
    return 200, "<dl>" + rows + "</dl>", "text/html; charset=utf-8"


def cnki_article(english):
    def answer(method, path, query, form, cookies):
        name, journal_id = query.get("filename", ""), CATALOGUE["platforms"]["cnki"]["journal"]
        found = path == "/kcms/detail/detail.aspx" and name.startswith(journal_id) and find_article("cnki", name[len(journal_id):])
        if not found:
            return 404, "", "text/plain"
        journal, iss, art = found
        lang = "en" if english else "cn"
        many = len(art["affiliations"]) > 1
        authors = "".join('<span><a>%s<sup>%s</sup>%s</a></span>' % (
            a[lang], labels(a), '<i class="icon-email"></i>' if a.get("email") else "") for a in art["authors"])
        affs = "".join("<span><a>%s%s</a></span>" % ("%d. " % (i + 1) if many else "", a[lang])
                       for i, a in enumerate(art["affiliations"]))
        head = "Abstract：,Fund：,Keywords：" if english else "摘要：,基金资助：,关键词："
        abs_title, fund_title, keyword_title = head.split(",")
        keywords = "".join("<a>%s;</a>" % k for k in art["keywords" + lang.capitalize()])
        page = f"""<html><body><div class="top-tip"><span><a>{journal["nameCn"]}</a> . <a>{iss["year"]},{iss["volume"]}({int(iss["issue"]):02d})</a></span></div>
<div class="brief"><div class="wx-tit"><h1>{art["title" + lang.capitalize()]}</h1>
<h3 id="authorpart">{authors}</h3><h3>{affs}</h3></div></div>
<div class="row"><span class="rowtit">{abs_title}</span><span id="ChDivSummary">{art["abs" + lang.capitalize()]}</span></div>
<div class="row"><span class="rowtit">{fund_title}</span><p class="funds"><span>{art["fund" + lang.capitalize()]};</span></p></div>
<div class="row"><span class="rowtit">{keyword_title}</span><p class="keywords">{keywords}</p></div>
<ul><li class="top-space"><span>DOI：</span><p>{art["doi"]}</p></li><li class="top-space"><span>分类号：</span><p>{art["clc"]}</p></li></ul>
<p class="total-inform"><span>页码：{art["fpage"]}-{art["lpage"]}</span><span>页数：{int(art["lpage"]) - int(art["fpage"]) + 1}</span></p>
</body></html>"""
        return 200, page, "text/html; charset=utf-8"
    return answer


# ---- Springer: issue listings (paginated), article pages ----

def springer_url(art):
    return "https://link.springer.com/article/" + art["doi"]


def springer(method, path, query, form, cookies):
    match = re.fullmatch(r"/journal/(\w+)/volumes-and-issues/(\w+)-(\w+)(/supplement)?", path)
    if match:
        issue = ("S" if match.group(4) else "") + match.group(3)
        arts = issue_articles("springer", match.group(1), None, match.group(2), issue)
        arts, pages = listing_page(arts, query)
        items = "".join('<li><article><div><h3><a href="%s">%s</a></h3></div></article></li>' % (
            springer_url(a), a["titleEn"]) for a in arts)
        pagination = "".join('<li class="c-pagination__item" data-page="%s"><a>%s</a></li>' % (p, p)
                             for p in list(range(1, pages + 1)) + ["next"]) if pages > 1 else ""
        return 200, '<html><body><ol>%s</ol><ul class="c-pagination">%s</ul></body></html>' % (items, pagination), \
            "text/html; charset=utf-8"
    found = path.startswith("/article/") and find_article("springer", path[len("/article/"):], "doi")
    if not found:
        return 404, "", "text/plain"
    journal, iss, art = found
    metas, authors = "", ""
    for a in art["authors"]:
        metas += '<meta name="citation_author" content="%s, %s">' % (a["surname"], a["given"])
        if a.get("email"):
            metas += '<meta name="citation_author_email" content="%s">' % a["email"]
        orcid = '<a class="js-orcid" href="http://orcid.org/%s">ORCID</a>' % a["orcid"] if a.get("orcid") else ""
        mark = '<svg class="u-icon"></svg>' if a.get("email") else ""
        authors += '<li class="c-article-author-list__item"><a href="#auth">%s %s%s</a><sup>%s</sup>%s</li>' % (
            a["given"], a["surname"], mark, labels(a), orcid)
    affs = "".join('<li id="Aff%d"><p class="c-article-author-affiliation__address">%s</p></li>' % (i + 1, a["en"])
                   for i, a in enumerate(art["affiliations"]))
    dates = [("Received", art.get("received")), ("Revised", art.get("revised")), ("Accepted", art.get("accepted")),
             ("Published", art.get("published")), ("Issue Date", art.get("issueDate"))]
    dates = "".join('<li class="c-bibliographic-information__list-item"><p>%s<span class="c-bibliographic-information__value">'
                    '<time datetime="%s">%s</time></span></p></li>' % (k, v, english_date(v, len(v) > 7)) for k, v in dates if v)
    refs = "".join('<li class="c-article-references__item"><p class="c-article-references__text" id="ref-CR%d">%s%s</p></li>' % (
        i + 1, r["text"], ' <a href="https://doi.org/%s">https://doi.org/%s</a>' % (r["doi"], r["doi"]) if r.get("doi") else "")
        for i, r in enumerate(art["refs"]))
    corresp = corresponding(art)[0]
    page = f"""<html><head>{metas}<meta name="citation_doi" content="{art["doi"]}"></head><body>
<ul><li data-test="article-category">{art["column"]}</li></ul>
<h1 class="c-article-title">{art["titleEn"]}</h1>
<ul class="c-article-author-list">{authors}</ul>
<p class="c-article-info-details">{journal["nameEn"]} volume {iss["volume"]}, pages {art["fpage"]}–{art["lpage"]} ({iss["year"]})</p>
<section data-title="Abstract"><div id="Abs1-content"><p>{art["absEn"]}</p></div></section>
<h3 class="c-article__sub-heading">Keywords</h3><ul class="c-article-subject-list">{"".join('<li class="c-article-subject-list__subject"><span>%s</span></li>' % k for k in art["keywordsEn"])}</ul>
<div id="Ack1-content"><h3 class="c-article__sub-heading">Funding</h3><p>{art["fundEn"]}</p></div>
<ol class="c-article-references">{refs}</ol>
<ol class="c-article-author-affiliation__list">{affs}</ol>
<p id="corresponding-author-list">Correspondence to <a>{corresp["given"]} {corresp["surname"]}</a>.</p>
<p class="c-bibliographic-information__citation">{art["titleEn"]}. {journal["nameEn"]} {iss["volume"]}, {art["fpage"]}–{art["lpage"]} ({iss["year"]}). https://doi.org/{art["doi"]}</p>
<ul>{dates}</ul></body></html>"""
    return 200, page, "text/html; charset=utf-8"


# ---- ScienceDirect: issue listings, article pages with their token, and the token-bound parts ----

def node(name, text=None, children=None, attrs=None):
    out = {"#name": name}
    if attrs is not None:
        out["$"] = attrs
    if text is not None:
        out["_"] = text
    if children is not None:
        out["$$"] = children
    return out


def sciencedirect(method, path, query, form, cookies):
    match = re.fullmatch(r"/journal/([\w-]+)/(?:vol/(\w+)/issue/(\w+)|(articles-in-press))", path)
    if match:
        in_press = bool(match.group(4))
        arts = issue_articles("sciencedirect", match.group(1), None, None if in_press else match.group(2),
                              match.group(4) or match.group(3))
        if in_press:
            arts, pages = listing_page(arts, query)
        items = "".join('<li class="js-article-list-item"><dl><dt><h3><a href="/science/article/pii/%s%s">'
                        '%s</a></h3></dt></dl></li>' % (PII_PREFIX, a["id"], a["titleEn"]) for a in arts)
        pagination = ""
        if in_press and pages > 1:
            pagination = '<div class="pagination"><span class="pagination-pages-label">Page %s of %d</span></div>' % (
                query.get("page", "1"), pages)
        return 200, "<html><body><ol>%s</ol>%s</body></html>" % (items, pagination), "text/html; charset=utf-8"
    match = re.fullmatch(r"/(?:science/article|sdfe/arp)/pii/" + PII_PREFIX + r"(\w+?)(?:/(authors|references|body))?", path)
    found = match and find_article("sciencedirect", match.group(1))
    if not found or found[2].get("withdrawn"):  # a withdrawn article stays listed, its page is gone
        return 404, "", "text/plain"
    journal, iss, art = found
    pii = PII_PREFIX + art["id"]
    part = match.group(2)
    if part:
        if TOKENS.get(query.get("entitledToken")) != pii:
            return 403, "", "text/plain"
        if part == "authors":
            authors, notes = [], []
            for a in art["authors"]:
                children = [node("given-name", a["given"]), node("surname", a["surname"])]
                children += [node("cross-ref", children=[node("sup", str(l))]) for l in a["affs"]]
                if a.get("note"):
                    notes.append(node("footnote", children=[node("label", str(len(notes) + 1)), node("note-para", a["note"])]))
                    children.append(node("cross-ref", children=[node("sup", str(len(notes)))]))
                if a.get("email"):
                    children += [node("cross-ref", "⁎"), node("e-address", a["email"])]
                authors.append(node("author", children=children, attrs={"orcid": a["orcid"]} if a.get("orcid") else {}))
            affs = [node("affiliation", attrs={"id": "aff" + a["label"]}) for a in art["affiliations"]]
            return 200, json.dumps({"content": [node("author-group", children=authors + affs)], "footnotes": notes},
                                   ensure_ascii=False), "application/json"
        if part == "references":
            refs = []
            for i, r in enumerate(art["refs"]):
                attrs = {"refId": str(i + 1)}
                refs.append(node("bib-reference", children=[node("label", "[%d]" % (i + 1))] + (
                    [node("other-ref", attrs=attrs, children=[node("textref", r["text"])])] if r.get("other") else
                    [node("reference", attrs=attrs), node("source-text", r["text"])])))
            bibliography = [node("bibliography", children=[node("section-title", "References"),
                                                           node("bibliography-sec", children=refs)])] if refs else []
            return 200, json.dumps({"content": bibliography}, ensure_ascii=False), "application/json"
        sections = [node("sections", children=[])]
        if art.get("fundEn"):
            sections.append(node("acknowledgment", children=[node("section-title", "Acknowledgments"), node("para", art["fundEn"])]))
        return 200, json.dumps({"content": [node("body", children=sections)]}, ensure_ascii=False), "application/json"
    token = secrets.token_hex(16)
    TOKENS[token] = pii
    dates = {"Available online": english_date(art["online"]), "Received": english_date(art["received"]),
             "Accepted": english_date(art["accepted"])}
    if art.get("revised"):
        dates["Revised"] = [english_date(art["revised"])]
    if art.get("published"):
        dates["Publication date"] = english_date(art["published"], False)
    article = {"entitledToken": token, "pii": pii, "doi": art["doi"], "cover-date-start": iss["coverDate"],
               "title": {"content": [node("dochead", children=[node("textfn", art["column"])]), node("title", art["titleEn"])]},
               "dates": dates,
               "pdfDownload": {"urlMetadata": {"pii": pii, "queryParams": {"md5": secrets.token_hex(16), "pid": "1-s2.0-%s-main.pdf" % pii}}}}
    if iss.get("volume"):
        article.update({"vol-first": iss["volume"], "iss-first": iss["issue"],
                        "pages": [{"first-page": art["fpage"], "last-page": art["lpage"]}]})
    abstract = node("abstract", children=[node("section-title", "Abstract"),
                                          node("abstract-sec", children=[node("simple-para", p) for p in art["absEn"]])])
    keywords = node("keywords", children=[node("keywords", children=[node("section-title", "Keywords")] + [
        node("keyword", children=[node("text", k)]) for k in art["keywordsEn"]])])
    affiliations = {"aff" + a["label"]: {"$$": [node("label", a["label"]), node("textfn", a["en"])]} for a in art["affiliations"]}
    state = {"abstracts": {"content": [abstract]}, "combinedContentItems": {"content": [keywords]}, "article": article,
             "authors": {"affiliations": affiliations}}
    page = '<html><body><script type="application/json">%s</script></body></html>' % json.dumps(state, ensure_ascii=False)
    return 200, page, "text/html; charset=utf-8"


ROUTES = {"www.wanfangdata.com.cn": wanfang, "qikan.chaoxing.com": chaoxing, "qikan.cqvip.com": cqvip,
          "navi.cnki.net": cnki_list, "kns.cnki.net": cnki_article(False), "oversea.cnki.net": cnki_article(True),
          "link.springer.com": springer, "www.sciencedirect.com": sciencedirect}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    tls_host = None

    def log_message(self, *args):
        pass

    def do_CONNECT(self):
        host = self.path.split(":")[0]
        if host not in HTTPS_HOSTS:
            self.send_error(403, "no such host here")
            self.close_connection = True
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        try:
            self.connection = TLS.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError):
            self.close_connection = True
            return
        self.rfile = self.connection.makefile("rb")
        self.wfile = socketserver._SocketWriter(self.connection)
        self.tls_host, self.close_connection = host, False

    def answer(self):
        if self.tls_host:
            host, url = self.tls_host, urlsplit(self.path)
        else:
            url = urlsplit(self.path)
            host = url.hostname
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        cookies = dict(c.strip().split("=", 1) for c in (self.headers.get("Cookie") or "").split(";") if "=" in c)
        route = ROUTES.get(host)
        status, text, ctype, *headers = route(self.command, url.path, query, form, cookies) if route else (404, "", "text/plain")
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        for name, value in headers[0] if headers else []:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = answer


def proxy_address():
    path = os.path.join(HERE, "..", "src", "main", "resources", "proxyIps.properties")
    for line in open(path, encoding="utf-8"):
        if "=" in line and not line.lstrip().startswith("#"):
            host, port = line.strip().split("=", 1)
            return host.strip(), int(port)


def make_tls(folder):
    """Makes the certificate for the https hosts, and a trust store: the JDK's cacerts plus it."""
    key, cert, store = (os.path.join(folder, n) for n in ("key.pem", "cert.pem", "cacerts"))
    names = ",".join("DNS:" + h for h in HTTPS_HOSTS)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-keyout", key, "-out", cert,
                    "-subj", "/CN=platform stand-in", "-addext", "subjectAltName=" + names], check=True, capture_output=True)
    settings = subprocess.run(["java", "-XshowSettings:properties", "-version"], capture_output=True, text=True).stderr
    java_home = re.search(r"java\.home = (.*)", settings).group(1).strip()
    shutil.copy(os.path.join(java_home, "lib", "security", "cacerts"), store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "platform-stand-in", "-file", cert, "-keystore", store,
                    "-storepass", "changeit"], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context, store


def main():
    global TLS
    host, port = proxy_address()
    folder = tempfile.mkdtemp(prefix="platforms-")
    try:
        TLS, store = make_tls(folder)
        server = ThreadingHTTPServer((host, port), Handler)
        threading.Thread(target=server.serve_forever, daemon=True).start()
        settings = {"JAVA_TOOL_OPTIONS": ("%s -Djavax.net.ssl.trustStore=%s -Djavax.net.ssl.trustStorePassword=changeit"
                                          % (os.environ.get("JAVA_TOOL_OPTIONS", ""), store)).strip(),
                    "http_proxy": "http://%s:%d" % (host, port)}
        if len(sys.argv) > 1:
            code = subprocess.call(sys.argv[1:], env=dict(os.environ, **settings))
            server.shutdown()
            return code
        print("platform stand-in on %s:%d; use:" % (host, port))
        for name, value in settings.items():
            print("export %s='%s'" % (name, value))
        sys.stdout.flush()
        threading.Event().wait()
    except KeyboardInterrupt:
        return 0
    finally:
        shutil.rmtree(folder, ignore_errors=True)


if __name__ == "__main__":
    sys.exit(main())
